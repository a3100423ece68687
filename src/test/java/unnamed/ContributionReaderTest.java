/*
 * Runs ContributionReader against a one-shot loopback server that records the request line and
 * answers with scripted reply lines, then checks the TreeGrid built from the reply. The reader's
 * constructor performs the whole exchange, so each test only inspects getPanel afterwards. An
 * empty, cut-short or malformed reply must leave that panel null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class ContributionReaderTest {

    /**
     * Three fields: the severity enum shown with text and image, the message, and the hidden
     * fld_num key marked UUID.
     */
    static final String SPEC = "1 c_red 0 red\n"
        + "1 severity 2 Critical COLOR c_red Normal NONE NULL\n"
        + "1 alarm 50 fld_num NULL 3\n"
        + " VISIBLE enum:severity enum:severity \"Severity\" NULL \"Severity\" SHOWTEXT NOUUID\n"
        + " VISIBLE fld_desc fld_desc \"Message\" NULL \"Alarm text\" NOSHOWTEXT NOUUID\n"
        + " HIDDEN fld_num fld_num \"Number\" NULL NULL NOSHOWTEXT UUID\n"
        + " 0 0 0 0 0 0\n";

    /**
     * Builds one reply row: 3, the priority, then 1, 2 and 3, each followed by the severity, text
     * and number in turn, with bell characters between them. row(1, "Normal", "Interface down",
     * 101) gives 3 1 1, Normal, 2, Interface down, 3, 101, joined by bells after the first 1.
     */
    static String row(int priority, String severity, String text, int number) {
        char b = 7;
        return "3 " + priority + " 1" + b + severity + b + "2" + b + text + b + "3" + b + number;
    }

    /** Reads the correlations of uuid-100 from a loopback server that answers with reply and closes. */
    static ContributionReader read(String spec, String[] reply, String[] request) throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            try (Socket s = server.accept()) {
                request[0] = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                for (String line : reply)
                    out.println(line);
            } catch (Exception e) {
                // A failure lands in request[0], so the request assertion then fails and shows the
                // exception text.
                request[0] = e.toString();
            }
        });
        thread.start();

        ConfigReader model = new ConfigReader(new BufferedReader(new StringReader(spec)));
        ContributionReader reader = new ContributionReader(model, "uuid-100", "127.0.0.1", server.getLocalPort());
        // Joining before reading request[0] makes the server thread's write visible to the test.
        thread.join();
        server.close();
        return reader;
    }

    @Test
    void theCorrelationsReplyBecomesATreeWithOneRowPerAlarm() throws Exception {
        // Priorities 0, 1, 2, 1 give levels 0, 1, 2, 1. A row expands only when the next one is
        // deeper, hence true, true, false, false. The header "23 4" announces the four rows.
        String[] reply = {"23 4", row(0, "Critical", "Node down", 100), row(1, "Normal", "Interface down", 101),
            row(2, "Normal", "Port down", 102), row(1, "Critical", "Link lost", 103)};
        String[] request = new String[1];
        ContributionReader reader = read(SPEC, reply, request);

        assertEquals("22 0 uuid-100", request[0]);
        TreeGrid grid = (TreeGrid) reader.getPanel();
        assertEquals(4, grid.scrollRowCount);
        int[] levels = {0, 1, 2, 1};
        boolean[] expands = {true, true, false, false};
        for (int i = 0; i < 4; i++) {
            Settings s = (Settings) grid.getRow(1, i).getSpec();
            assertEquals(levels[i], s.level);
            assertEquals(expands[i], s.hasChildren);
        }
        // columns: tree, severity image, severity, message, number
        assertEquals("Port down", grid.getCellValue(2, 3, "cellString"));
        // Row 3 is Link lost. Column 2 holds its severity text, while column 1 holds the severity
        // image.
        assertEquals("Critical", grid.getCellValue(3, 2, "cellString"));
        assertNotNull(grid.getCellValue(0, 1, "cellImage"));
        assertEquals("Message", grid.getCellValueAt(0, 0, 1, 3, "cellString"));
    }

    @Test
    void aReplyCutShortOrMalformedLeavesThePanelNull() throws Exception {
        // An empty reply, a non-numeric count, and a count of 3 with only one row each give a null
        // panel.
        String[][] replies = {{}, {"23 many"}, {"23 3", row(0, "Critical", "Node down", 100)}};
        for (String[] reply : replies)
            assertNull(read(SPEC, reply, new String[1]).getPanel());
    }

    @Test
    void aShownEnumWithoutImagesKeepsItsTextAndLeavesThePreviousColumnAlone() throws Exception {
        // The state enum has only NONE images, so no image column is made even though the field is
        // shown with text.
        String spec = "1 c_red 0 red\n"
            + "1 state 2 Up NONE NULL Down NONE NULL\n"
            + "1 alarm 50 fld_num NULL 3\n"
            + " VISIBLE fld_desc fld_desc \"Message\" NULL \"Alarm text\" NOSHOWTEXT NOUUID\n"
            + " VISIBLE enum:state enum:state \"State\" NULL \"State\" SHOWTEXT NOUUID\n"
            + " HIDDEN fld_num fld_num \"Number\" NULL NULL NOSHOWTEXT UUID\n"
            + " 0 0 0 0 0 0\n";
        char b = 7;
        String[] reply = {"23 1", "3 0 1" + b + "Node down" + b + "2" + b + "Up" + b + "3" + b + "100"};
        TreeGrid grid = (TreeGrid) read(spec, reply, new String[1]).getPanel();

        // columns: tree, message, state, number (no image column)
        assertEquals("Node down", grid.getCellValue(0, 1, "cellString"));
        assertEquals(0, grid.getCellValue(0, 1, "cellType"));
        assertEquals("Up", grid.getCellValue(0, 2, "cellString"));
        assertEquals(0, grid.getCellValue(0, 2, "cellType"));
    }
}
