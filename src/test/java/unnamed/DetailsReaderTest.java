/*
 * Drives DetailsReader against a loopback server that records the request line and sends a chosen
 * number of numbered detail lines, then reads the resulting field texts. The reader's constructor
 * performs the exchange, and the test joins the server thread afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class DetailsReaderTest {

    /** Reads the details of u-17 from a loopback server that sends the first lines detail lines and closes. */
    static DetailsReader read(int lines, String[] request) throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                request[0] = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                for (int i = 0; i < lines; i++)
                    out.println("34 " + i + (i == 11 ? " Node down\007Check the link" : " value " + i));
            } catch (Exception e) {
            }
        });
        t.start();
        DetailsReader details = new DetailsReader("u-17", "127.0.0.1", server.getLocalPort());
        t.join();
        server.close();
        return details;
    }

    @Test
    void detailLinesFillThePanel() throws Exception {
        String[] request = new String[1];
        DetailsReader details = read(14, request);

        assertEquals("33 0 u-17", request[0]);
        assertNotNull(details.getPanel());
        assertEquals("value 0", details.event.fields[0].getText().trim());
        assertEquals("value 10", details.event.fields[10].getText().trim());
        assertEquals("Node down\nCheck the link", details.event.fields[11].getText());
        assertEquals("value 13", details.event.fields[13].getText().trim());
    }

    @Test
    void aReplyCutShortOrAFailedConnectionStillGivesThePanel() throws Exception {
        DetailsReader details = read(5, new String[1]);
        assertEquals("value 4", details.event.fields[4].getText().trim());
        // The reply ends after five lines, and field 5 stays empty instead of the panel failing.
        assertEquals("", details.event.fields[5].getText());

        int port;
        // The socket is closed before use, so connecting to its port is refused, yet the
        // constructor must still yield a panel.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        assertNotNull(new DetailsReader("u-17", "127.0.0.1", port).getPanel());
    }
}
