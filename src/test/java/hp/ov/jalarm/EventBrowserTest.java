/*
 * Exercises EventBrowser with a configuration parsed from SPEC: one event type with three fields,
 * a status line, one filter group of five controls and a RESTART command. Most tests build the
 * browser through browser() and feed it message lines by calling handleMessage directly. Others
 * connect it to a loopback ServerSocket that reads each request line the browser sends and writes
 * replies back, and await polls until the display shows the reply's effect. The filter tests set
 * the controls that buildFilterTabs registers in filterControls, then compare the filterCommand
 * and filterArgs that buildFilterCommand produces from them.
 */
package hp.ov.jalarm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Checkbox;
import java.awt.EventQueue;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import unnamed.BrowserFrame;
import unnamed.ConfigReader;
import unnamed.DateCriteriaPanel;
import unnamed.EventType;
import unnamed.FilterGroup;
import unnamed.ListEditorPanel;
import unnamed.SessionConnection;
import unnamed.TableEvent;

class EventBrowserTest {

    /**
     * The tests rely on this order: fields sev, src, num, with fld_num marked UUID as the key
     * column, and a page size of 50. The filter controls come in this order: checkbox, text field,
     * pulldown, list and date. control() indexes them 0 to 4.
     */
    static final String SPEC = "1 c_red 0 red 1 severity 1 Critical COLOR c_red 1 alarm 50 fld_num NULL\n"
        + "3 VISIBLE enum:severity fld_sev \"Severity\" NULL NULL SHOWTEXT NOUUID\n"
        + "  VISIBLE fld_src fld_src \"Source\" NULL NULL NOSHOWTEXT NOUUID\n"
        + "  HIDDEN fld_num fld_num \"Number\" NULL NULL NOSHOWTEXT UUID\n"
        + "0 1 footer \"{0} {2}\" 2 n_crit Critical NOTENTRY enum:severity Critical == EOFE\n"
        + "  n_src Sources NOTENTRY fld_src x != EOFE\n"
        + "1 Filter_F \"F\" 5 f_crit Critical NOTENTRY enum:severity Critical == EOFE\n"
        + "  f_src \"Source:\" ENTRY fld_src \"\" == EOFE\n"
        + "  f_least \"At least\" Critical * \"2\" ENTRYPULLDOWN enum:severity * >= EOFE\n"
        + "  f_nodes \"Only\" \"0\" ENTRYLIST fld_src \"\" == EOFE\n"
        + "  f_time \"Received\" \"0\" ENTRYDATE fld_date \"0\" >= EOFE\n"
        + "0 1 RESTART COMMAND \"restart\" 0 0 0\n";
    /**
     * The filter command built from SPEC's untouched controls. The number after 50 counts the
     * BEL-terminated terms. f_crit is present while its checkbox is set, and clearing that
     * checkbox drops the count to 4.
     */
    static final String FIRST = "1 50 5 f_crit\007f_src=\007f_least=*\007f_nodes=0\007f_time>0\007";
    /**
     * Field id and width pairs, separated by BEL, in the same order as the fields in SPEC.
     */
    static final String WIDTHS = "fld_sev\0078\007fld_src\00720\007fld_num\0076";

    /**
     * Each call parses SPEC anew into its own ConfigReader.
     */
    static ConfigReader spec() {
        return new ConfigReader(new BufferedReader(new StringReader(SPEC)));
    }

    static EventBrowser browser(ConfigReader cfg) {
        EventBrowser eb = new EventBrowser("127.0.0.1", 0, cfg, false, "7", "Status Alarms", null);
        eb.frame = new Frame();
        eb.frame.addNotify();
        return eb;
    }

    /**
     * Builds one row as BEL-separated field id and value pairs. key becomes the fld_num value,
     * which is the UUID column, so getNames returns it.
     */
    static String row(String source, int key) {
        return "fld_sev\007Critical\007fld_src\007" + source + "\007fld_num\007" + key;
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds. The final assert makes a timeout fail
     * the test instead of passing silently.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(done.getAsBoolean());
        // The event thread may still be inside the message whose first effect was seen: let it finish.
        EventQueue.invokeAndWait(() -> {});
    }

    /**
     * Cells are matched to columns by field id. The second half reorders the fields and checks the
     * same row again.
     */
    @Test
    void rowsAreReadByFieldIdAndKeyColumn() {
        ConfigReader cfg = spec();
        EventType type = (EventType)cfg.getEvents().elementAt(0);
        EventBrowser eb = browser(cfg);
        eb.createEventTable(type.getFieldList(), type.getPageSize());
        eb.handleMessage("2 1 1 1 " + WIDTHS);
        eb.handleMessage("3 alarm " + row("host-a", 17));
        eb.table.selectRow(0, false);

        assertEquals("Status Alarms", eb.getName());
        assertArrayEquals(new String[] {"17"}, eb.getNames());
        assertArrayEquals(new String[] {"host-a"}, eb.getValues("fld_src"));
        assertEquals("Critical", eb.getCellValue(0, "fld_sev"));
        // The enum's image lands in the column isEnumFor reserved before its text.
        assertNotNull(eb.table.getCellValue(0, 0, "cellImage"));
        // The image is in column 0, the severity text in column 1, and column 2 is the source,
        // which has no image.
        assertNull(eb.table.getCellValue(0, 2, "cellImage"));
        eb.frame.dispose();

        // An enum without images, after the source, reserves no column: both texts stay.
        String sev = "VISIBLE enum:severity fld_sev \"Severity\" NULL NULL SHOWTEXT NOUUID", src = "VISIBLE fld_src fld_src \"Source\" NULL NULL NOSHOWTEXT NOUUID";
        // Critical NONE NULL removes the enum's colour, so severity has no image. The three
        // replaces swap the two VISIBLE lines through the placeholder @, which puts the source
        // field first.
        cfg = new ConfigReader(new BufferedReader(new StringReader(SPEC.replace("Critical COLOR c_red", "Critical NONE NULL")
            .replace(sev, "@").replace(src, sev).replace("@", src))));
        type = (EventType)cfg.getEvents().elementAt(0);
        eb = browser(cfg);
        eb.createEventTable(type.getFieldList(), type.getPageSize());
        eb.handleMessage("2 1 1 1 fld_src\00720\007fld_sev\0078\007fld_num\0076");
        eb.handleMessage("3 alarm fld_src\007host-a\007fld_sev\007Critical\007fld_num\00717");
        // Source text is in column 0 and severity text in column 1, so no image column was
        // reserved ahead of either.
        assertEquals("host-a", eb.table.getCellValue(0, 0, "cellString"));
        assertEquals(0, eb.table.getCellValue(0, 0, "cellType"));
        assertEquals("Critical", eb.table.getCellValue(0, 1, "cellString"));
        eb.frame.dispose();
    }

    /**
     * A BrowserFrame connects to the loopback peer. The peer reads the browser's first two lines,
     * 11 and then FIRST, and from then on drives the browser with replies; the asserts trace each
     * reply's effect on rows, selection and the status table.
     */
    @Test
    void browserWindowFollowsItsSession() throws Exception {
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            BrowserFrame frame = new BrowserFrame("Status Alarms", "127.0.0.1", peer.getLocalPort(), spec(), false, null, "7", null);
            EventBrowser eb = frame.eb;
            Socket s = peer.accept();
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF8"));
            PrintWriter out = new PrintWriter(s.getOutputStream(), true);
            assertEquals("11", in.readLine());
            assertEquals(FIRST, in.readLine());

            // A widths header, then rows a and b. The wait ensures row b has arrived before it is
            // selected.
            out.print("2 2 1 1 " + WIDTHS + "\n3 alarm " + row("a", 1) + "\n3 alarm " + row("b", 2) + "\n");
            out.flush();
            await(() -> "b".equals(eb.getCellValue(1, "fld_src")));
            eb.table.selectRow(1, false);
            // Replaces the row at index 1, which keeps key 2, giving it source c. The selected row
            // index is unchanged afterwards.
            out.println("30 1 " + row("c", 2));
            await(() -> "c".equals(eb.getCellValue(1, "fld_src")));
            assertArrayEquals(new int[] {1}, eb.table.getSelectedRows());

            // The selection stays with its alarm when one is inserted above it and deleted again.
            out.println("31 0 " + row("d", 3));
            await(() -> "d".equals(eb.getCellValue(0, "fld_src")));
            assertArrayEquals(new int[] {2}, eb.table.getSelectedRows());
            // Removes the inserted d row, as the count of 2 and row 0 being a show afterwards,
            // then sends a status line. Its values 5 and 2 land in status columns 1 and 3. The
            // wait is on column 3 because that update comes last.
            out.print("29 0 3\n4 5\0072\n");
            out.flush();
            await(() -> "2".equals(eb.statusTable.getCellValue(0, 3, "cellString")));
            assertEquals(2, eb.getCount());
            assertEquals("a", eb.getCellValue(0, "fld_src"));
            assertArrayEquals(new int[] {1}, eb.table.getSelectedRows());
            assertEquals("5", ((String)eb.statusTable.getCellValue(0, 1, "cellString")).trim());

            // EXIT sends 6 to the peer. The peer's reply of 6 is followed by the frame being
            // disposed, which await waits for.
            eb.handleAction("EXIT");
            assertEquals("6", in.readLine());
            out.println("6");
            await(() -> !frame.isDisplayable());
        }
    }

    /**
     * The port is bound and then released, so nothing listens on it. The frame has to dispose of
     * itself once its connection attempt fails.
     */
    @Test
    void browserWindowClosesWhenItsSessionCannotBeReached() throws Exception {
        int port;
        try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = gone.getLocalPort();
        }
        BrowserFrame frame = new BrowserFrame("Status Alarms", "127.0.0.1", port, spec(), false, null, "7", null);
        await(() -> !frame.isDisplayable());
    }

    /**
     * Looks up the control for filter k of the first event type's first filter group in this
     * browser's own filterControls. Indexes 0 to 4 are f_crit, f_src, f_least, f_nodes and f_time.
     */
    static Object control(EventBrowser eb, int k) {
        EventType type = (EventType)eb.model.getEvents().elementAt(0);
        return eb.filterControls.get(((FilterGroup)type.getFilterGroups().elementAt(0)).getFilters().elementAt(k));
    }

    @Test
    void filterCommandComesFromThisBrowsersControls() {
        ConfigReader cfg = spec();
        EventBrowser eb = browser(cfg), other = browser(cfg);
        // The controls and an initial command are built first, so the later buildFilterCommand has
        // a previous command to compare against when it sets filtersChanged.
        eb.buildFilterTabs(new Panel());
        eb.buildFilterCommand();
        // A second browser on the same spec builds its own controls; the first keeps reading its own.
        other.buildFilterTabs(new Panel());
        ((Checkbox)control(eb, 0)).setState(false);
        ((TextField)control(eb, 1)).setText("router 7");
        ((Choice)control(eb, 2)).select("Critical");
        ((ListEditorPanel)control(eb, 3)).addItems(new String[] {"node1", "node 2"});
        DateCriteriaPanel date = (DateCriteriaPanel)control(eb, 4);
        // Operator index 5 and these epoch seconds give the f_time>=1073296800 term in the
        // expected command.
        date.setOperatorIndex(5);
        date.setEpochSeconds(1073296800L);
        eb.buildFilterCommand();
        other.buildFilterCommand();

        assertTrue(eb.filtersChanged);
        // With its checkbox cleared, f_crit is gone and the count falls to 4. f_nodes carries its
        // item count of 2, while the items themselves go to filterArgs, one line each, with the
        // space in node 2 kept.
        assertEquals("1 50 4 f_src=router 7\007f_least=Critical\007f_nodes=2\007f_time>=1073296800\007", eb.filterCommand);
        assertEquals(List.of("39 f_nodes node1", "39 f_nodes node 2"), eb.filterArgs);
        assertEquals(FIRST, other.filterCommand);

        // Cancel puts the controls back as the last command had them.
        ((Checkbox)control(eb, 0)).setState(true);
        ((TextField)control(eb, 1)).setText("x");
        // Reapplying the stored command and arguments undoes the checkbox and text edits made
        // after it was built.
        eb.applyFilterState(eb.filterCommand, eb.filterArgs);
        assertFalse(((Checkbox)control(eb, 0)).getState());
        assertEquals("router 7", ((TextField)control(eb, 1)).getText());
        // Rebuilding from the restored controls gives the same command, so filtersChanged is
        // false.
        eb.buildFilterCommand();
        assertFalse(eb.filtersChanged);
        eb.frame.dispose();
        other.frame.dispose();
    }

    @Test
    void cancelRefillsEachListFilterWithItsOwnItems() {
        // Adds a second list filter, f_more, before f_time and raises the group's count from 5 to
        // 6, so control 4 is now f_more.
        EventBrowser eb = browser(new ConfigReader(new BufferedReader(new StringReader(SPEC.replace("\"F\" 5", "\"F\" 6")
            .replace("  f_time", "  f_more \"Also\" \"0\" ENTRYLIST fld_src \"\" == EOFE\n  f_time")))));
        eb.buildFilterTabs(new Panel());
        ListEditorPanel nodes = (ListEditorPanel)control(eb, 3), more = (ListEditorPanel)control(eb, 4);
        nodes.addItems(new String[] {"node1", "node 2"});
        eb.buildFilterCommand();
        more.addItems(new String[] {"x"});
        // x was added to f_more after the command was built, so applying the command empties
        // f_more and refills f_nodes only from its own arguments.
        eb.applyFilterState(eb.filterCommand, eb.filterArgs);
        assertArrayEquals(new String[] {"node1", "node 2"}, nodes.getItems());
        assertArrayEquals(new String[0], more.getItems());
        eb.frame.dispose();
    }

    @Test
    void headingClicksScrollingAndCommandsSendRequests() throws Exception {
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            EventBrowser eb = browser(spec());
            EventType type = (EventType)eb.model.getEvents().elementAt(0);
            eb.createEventTable(type.getFieldList(), type.getPageSize());
            // A SessionConnection to the loopback peer, so the test reads each request the browser
            // sends, line by line, from in.
            eb.connection = new SessionConnection("127.0.0.1", peer.getLocalPort());
            BufferedReader in = new BufferedReader(new InputStreamReader(peer.accept().getInputStream(), "UTF8"));

            // Column 0 is the enum's image column: the first click asks descending, the next toggles.
            for (int column : new int[] {0, 0, 0, 2, 2})
                eb.handleTableEvent(new TableEvent(eb.table, 5014, 0, 0, 0, column, null, null));
            // The requests come in click order. fld_sev's first click asks 1, and later clicks
            // alternate. The first click on column 2, fld_src, starts again at 1.
            for (String line : new String[] {"57 7 1 fld_sev", "57 7 0 fld_sev", "57 7 1 fld_sev", "57 7 1 fld_src", "57 7 0 fld_src"})
                assertEquals(line, in.readLine());

            // Three pages of 50: the last comes first; scrolling asks the page shown and the next, once.
            eb.handleMessage("2 1 3 3 " + WIDTHS);
            eb.handleMessage("3 alarm " + row("a", 1));
            assertEquals(101, eb.getCount());
            // Two scroll events, at rows 10 and 60. The next two lines the peer reads are 24 1 and
            // 24 2.
            eb.handleTableEvent(new TableEvent(eb.table, 5012, 0, 10, 0, 0, null, null));
            eb.handleTableEvent(new TableEvent(eb.table, 5012, 0, 60, 0, 0, null, null));
            assertEquals("24 1", in.readLine());
            assertEquals("24 2", in.readLine());

            // A COMMAND action sends the key of each selected row, none with no selection.
            eb.handleAction("RESTART");
            // Row 100 is the one row received, placed after the two pages ahead of it. Its key 1
            // is appended to the second RESTART request.
            eb.table.selectRow(100, false);
            eb.handleAction("RESTART");
            assertEquals("37 7 RESTART", in.readLine());
            assertEquals("37 7 RESTART 1", in.readLine());
            eb.connection.close();
            eb.frame.dispose();
        }
    }
}
