/*
 * Starts an AlarmServer on free ports, with its directories in a temporary folder, and runs
 * ViewAlarmInfo.main for alarm 1001 against its service port. It then finds the visible
 * ConfirmDialog titled Alarm Information, checks its text fields and TreeGrid, and presses OK. The
 * parameterized test reaches the same dialog through EventBrowser's DETAILS action on an
 * ActionSupport bench, with the correlations reply set to either 23 0 or ActionSupport.CLOSE.
 */
package hp.ov.jalarm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import alarmserver.AlarmServer;
import unnamed.ConfirmDialog;
import unnamed.TreeGrid;

/** The stand-alone details viewer against the stand-in alarm server. */
class ViewAlarmInfoTest {

    /**
     * Binding port 0 lets the system pick a free port. The socket is closed on return, so the
     * server can then bind that port number.
     */
    static int freePort() throws Exception {
        try (ServerSocket ss = new ServerSocket(0)) {
            return ss.getLocalPort();
        }
    }

    /**
     * Depth-first, adding c before its children, so out ends with every component of the tree
     * rooted at c, c included.
     */
    static void collect(Component c, List<Component> out) {
        out.add(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collect(child, out);
    }

    @Test
    void showsDetailsAndCorrelationsOfOneAlarmAndCloses(@TempDir Path dir) throws Exception {
        Properties p = new Properties();
        int service = freePort();
        p.setProperty("handshake.port", "" + freePort());
        p.setProperty("service.port", "" + service);
        p.setProperty("http.port", "" + freePort());
        // The images, spool and save directories all lie under the JUnit temp directory, which
        // JUnit removes after the test.
        for (String d : new String[] {"images", "spool", "save"})
            p.setProperty(d, dir.resolve(d).toString());
        new AlarmServer(p).start();

        // The arguments are the alarm number, the host and the service port.
        ViewAlarmInfo.main(new String[] {"1001", "127.0.0.1", "" + service});

        ConfirmDialog dialog = null;
        // getWindows also returns windows left over from other tests, so only a visible
        // ConfirmDialog with this title counts. If several match, the last one wins.
        for (Window w : Window.getWindows())
            if (w instanceof ConfirmDialog && w.isVisible() && "Alarm Information".equals(((ConfirmDialog) w).getTitle()))
                dialog = (ConfirmDialog) w;
        assertNotNull(dialog);
        List<Component> all = new ArrayList<>();
        collect(dialog, all);
        List<String> texts = new ArrayList<>();
        TreeGrid tree = null;
        for (Component c : all) {
            if (c instanceof TextComponent)
                texts.add(((TextComponent) c).getText().trim());
            if (c instanceof TreeGrid)
                tree = (TreeGrid) c;
        }
        assertTrue(texts.contains("Node_Down"));
        assertTrue(texts.contains("Critical"));
        assertTrue(texts.contains("1001"));
        // 1001 and the six alarms correlated under it, over three levels
        assertNotNull(tree);
        assertEquals(7, tree.scrollRowCount);

        // The OK press is sent as an ActionEvent straight to the button. The dialog must end up
        // disposed, not only hidden.
        dialog.getOkButton().dispatchEvent(new ActionEvent(dialog.getOkButton(), ActionEvent.ACTION_PERFORMED, "Ok"));
        assertFalse(dialog.isDisplayable());
    }

    /** Also when the correlations reply is cut short: the dialog then shows the details alone. */
    @ParameterizedTest
    @ValueSource(strings = {"23 0", ActionSupport.CLOSE})
    void theDetailsActionShowsOneDialogPerSelectedAlarm(String correlations) throws Exception {
        try (ActionSupport bench = new ActionSupport()) {
            // A copy of the default replies, so changing the reply to 22 0 1002 affects this run
            // alone and leaves REPLIES unchanged.
            bench.replies = new java.util.HashMap<>(ActionSupport.REPLIES);
            bench.replies.put("22 0 1002", List.of(correlations));
            EventBrowser eb = bench.browser();
            eb.table.deselectAllRows(false);
            eb.table.selectRow(1, false);
            // invokeAndWait returns only after handleAction has finished on the AWT event thread,
            // so that work is done before the windows are scanned.
            EventQueue.invokeAndWait(() -> eb.handleAction("DETAILS"));
            // The details request for the selected alarm 1002 comes before its correlations
            // request, and seen(2) collects both.
            assertEquals(List.of("33 0 1002", "22 0 1002"), bench.seen(2));
            List<Component> all = new ArrayList<>();
            for (Window w : Window.getWindows())
                if (w instanceof ConfirmDialog && w.isVisible() && "Alarm Information".equals(((ConfirmDialog) w).getTitle()))
                    collect(w, all);
            List<String> texts = new ArrayList<>();
            for (Component c : all)
                if (c instanceof TextComponent)
                    texts.add(((TextComponent) c).getText().trim());
            assertTrue(texts.containsAll(List.of("Node_Unreachable", "1002")));
        }
    }
}
