package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

/** A loopback server socket in the test plays the alarm server's side of the category connection. */
class AlarmCategoryListTest {

    static ConfigReader spec() {
        return new ConfigReader(new BufferedReader(new StringReader("3 c_red 0 red c_orange 0 orange c_green 0 green\n0\n0\n")));
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    @Test
    void rowsFollowTheServerAndAClickAsksForABrowser() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Panel panel = new Panel();
            AlarmCategoryList list = new AlarmCategoryList(panel, "127.0.0.1", server.getLocalPort(), false, null, spec(), "0:0");
            list.start();
            Socket s = server.accept();
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF8"));
            PrintWriter out = new PrintWriter(s.getOutputStream(), true);
            assertEquals("60 0:0", in.readLine());
            out.print("61 2\n62 critical.gif\u0007Status Alarms\n62 normal.gif\u0007Threshold Alarms\n");
            out.flush();
            waitFor(() -> panel.getComponentCount() == 2);
            LabelButton status = (LabelButton) panel.getComponent(0);
            assertEquals("Status Alarms", status.text);
            assertEquals(Color.red, status.fillColor);
            assertEquals(Color.green, ((LabelButton) panel.getComponent(1)).fillColor);

            out.print("62 major.gif\u0007Status Alarms\n62 normal.gif\u0007Error Alarms\n");
            out.flush();
            waitFor(() -> panel.getComponentCount() == 3);
            assertEquals(Color.orange, status.fillColor);
            assertSame(status, panel.getComponent(0));
            assertEquals("Error Alarms", ((LabelButton) panel.getComponent(2)).text);

            status.dispatchEvent(new MouseEvent(status, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
            assertEquals("8 Status Alarms", in.readLine());

            list.stopThread();
            assertEquals("6", in.readLine());
            list.join(2000);
            assertFalse(list.isAlive());
        }
    }

    @Test
    void aNewClientMessageOpensTheBrowserOfThatSession() throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        try (ServerSocket server = new ServerSocket(0, 1, lo); ServerSocket sessions = new ServerSocket(0, 2, lo)) {
            ConfigReader cfg = new ConfigReader(new BufferedReader(new StringReader("1 c_red 0 red 0 1 alarm 50 fld_num NULL\n"
                + "1 HIDDEN fld_num fld_num \"Number\" NULL NULL NOSHOWTEXT UUID\n0 0 0 0 0 0\n")));
            AlarmCategoryList list = new AlarmCategoryList(new Panel(), "127.0.0.1", server.getLocalPort(), false, null, cfg, "0:0");
            list.start();
            Socket s = server.accept();
            int port = sessions.getLocalPort();
            s.getOutputStream().write(("9 " + port + " 17 Status Alarms\u0007fld_src x\n9 " + port + " 18 Error\n").getBytes("UTF8"));
            try (Socket first = sessions.accept(); Socket second = sessions.accept()) {
                waitFor(() -> list.frames.size() == 2);
                BrowserFrame status = (BrowserFrame) list.frames.elementAt(0), error = (BrowserFrame) list.frames.elementAt(1);
                assertEquals(port, status.eb.port);
                assertEquals(" Status Alarms Browser", status.getTitle());
                assertEquals("17", status.eb.sessionId);
                assertEquals("fld_src x", status.eb.initialFilter);
                assertEquals("18", error.eb.sessionId);
                assertNull(error.eb.initialFilter);
                BufferedReader session = new BufferedReader(new InputStreamReader(first.getInputStream(), "UTF8"));
                assertEquals("11", session.readLine());
                assertEquals("11", new BufferedReader(new InputStreamReader(second.getInputStream(), "UTF8")).readLine());
                first.setSoTimeout(2000);
                list.stopThread();
                while (!session.readLine().equals("6"))
                    ;
            }
            list.join(2000);
            assertFalse(list.isAlive());
        }
    }

    @Test
    void runEndsWhenTheServerSaysGoodbye() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AlarmCategoryList list = new AlarmCategoryList(new Panel(), "127.0.0.1", server.getLocalPort(), false, null, spec(), "u");
            list.start();
            Socket s = server.accept();
            s.getOutputStream().write("7\n".getBytes());
            list.join(2000);
            assertFalse(list.isAlive());
        }
    }
}
