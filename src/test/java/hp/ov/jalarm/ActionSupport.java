package hp.ov.jalarm;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.ConfigReader;
import unnamed.EventType;
import unnamed.ResourceLocator;

/**
 * Test support for the Initializer actions: a loopback peer on the actions' fixed service port 2346
 * (on a 127.0.0.x address of its own, so a running server on 127.0.0.1 is no obstacle) that answers
 * the requests with replies (or closes the connection) and records every line it receives, and a
 * browser holding two alarms, built from a spec that names the actions as the stand-in's spec does.
 */
class ActionSupport implements AutoCloseable {

    static final String SPEC = "0 0 1 alarm 50 fld_num NULL\n"
        + "2 VISIBLE fld_src fld_src \"Source\" NULL NULL NOSHOWTEXT NOUUID\n"
        + "  HIDDEN fld_num fld_num \"Key\" NULL NULL NOSHOWTEXT UUID\n"
        + "0 0 0 0 16\n"
        + "ACK_SEL JAVACLASSPERSELECTED hp.ov.jalarm.AcknowledgeSelectedAction 1 fld_num 0\n"
        + "ACK_ALL JAVACLASS hp.ov.jalarm.AcknowledgeAllAction 0 0\n"
        + "UNACK_SEL JAVACLASSPERSELECTED hp.ov.jalarm.UnAcknowledgeSelectedAction 1 fld_num 0\n"
        + "UNACK_ALL JAVACLASS hp.ov.jalarm.UnAcknowledgeAllAction 0 0\n"
        + "DEL_SEL JAVACLASS hp.ov.jalarm.DeleteSelectedAction 0 0\n"
        + "DEL_ALL JAVACLASS hp.ov.jalarm.DeleteAllAction 0 0\n"
        + "CHG_SEV JAVACLASS hp.ov.jalarm.ChangeSeverityAction 0 0\n"
        + "CHG_CAT JAVACLASS hp.ov.jalarm.ChangeCategoryAction 0 0\n"
        + "PRINT_SEL JAVACLASS hp.ov.jalarm.PrintSelectedAction 0 0\n"
        + "PRINT_ALL JAVACLASS hp.ov.jalarm.PrintAllAction 0 0\n"
        + "SAVE_SEL JAVACLASS hp.ov.jalarm.SaveSelectedAction 0 0\n"
        + "SAVE_ALL JAVACLASS hp.ov.jalarm.SaveAllAction 0 0\n"
        + "ADDITIONAL JAVACLASS hp.ov.jalarm.AdditionalAction 0 0\n"
        + "HILITE JAVACLASSPERSELECTED hp.ov.jalarm.HiliteAction 1 fld_src 0\n"
        + "EXPLORER JAVACLASS hp.ov.jalarm.StartExplorerAction 0 0\n"
        + "DETAILS JAVACLASSPERSELECTED hp.ov.jalarm.ViewAlarmInfo 1 fld_num 0\n"
        + "0\n";

    static final Map<String, List<String>> REPLIES = Map.of(
        "55", List.of("56 2", "58 Critical", "58 Major"),
        "51", List.of("52 2", "59 Status Alarms", "59 Error Alarms"),
        "48", List.of("49 2", "50 Page the operator", "50 Open a ticket\007x"),
        "63", List.of("64 /var/save"),
        "33 0 1002", java.util.stream.IntStream.range(0, 14).mapToObj(i -> "34 " + i + (i == 0 ? " Node_Unreachable" : " 1002")).toList(),
        "22 0 1002", List.of("23 0"));

    /** As a reply line: the peer closes the connection there, so the action reads the end of the stream. */
    static final String CLOSE = "<close>";

    /** The replies the peer gives; a test may set its own. */
    volatile Map<String, List<String>> replies = REPLIES;

    final ServerSocket server;
    final String host;
    /** Lines received, in order, and the URLs the browser was asked to open ("url target"). */
    final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    EventBrowser browser;

    ActionSupport() throws Exception {
        ServerSocket ss = null;
        for (int i = 2; ss == null; i++)
            try {
                ss = new ServerSocket();
                ss.bind(new InetSocketAddress("127.0.0." + i, 2346));
            } catch (java.io.IOException e) {
                ss.close();
                ss = null;
            }
        server = ss;
        host = server.getInetAddress().getHostAddress();
        new ResourceLocator(host, "0:0", "operator", "/tmp", false, 0);
        Thread t = new Thread(this::serve);
        t.setDaemon(true);
        t.start();
    }

    /** One connection at a time, as the actions open them one after another. */
    void serve() {
        while (!server.isClosed())
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                for (String line; (line = in.readLine()) != null; ) {
                    seen.add(line);
                    for (String r : replies.getOrDefault(line, List.of()))
                        if (r.equals(CLOSE))
                            s.close();
                        else
                            out.println(r);
                }
            } catch (java.io.IOException e) {
                // closed
            }
    }

    /** The browser of session 7 with alarms 1001 (core1) and 1002 (edge4), both selected. */
    EventBrowser browser() {
        ConfigReader cfg = new ConfigReader(new BufferedReader(new StringReader(SPEC)));
        EventType type = (EventType)cfg.getEvents().elementAt(0);
        browser = new EventBrowser(host, 0, cfg, false, "7", "Status Alarms", null) {
            public void setValue(String url, String target) {
                seen.add(url + " " + target);
            }
        };
        browser.frame = new Frame();
        browser.frame.addNotify();
        browser.createEventTable(type.getFieldList(), type.getPageSize());
        browser.handleMessage("2 2 1 1 fld_src\00720\007fld_num\0070");
        browser.handleMessage("3 alarm fld_src\007core1\007fld_num\0071001");
        browser.handleMessage("3 alarm fld_src\007edge4\007fld_num\0071002");
        browser.table.selectRow(0, false);
        browser.table.selectRow(1, false);
        return browser;
    }

    /** What was seen once n lines are in, or after 5 s. */
    List<String> seen(int n) throws InterruptedException {
        for (int i = 0; i < 100 && seen.size() < n; i++)
            Thread.sleep(50);
        Thread.sleep(100);
        return new ArrayList<>(seen);
    }

    public void close() throws Exception {
        server.close();
        for (Frame f : Frame.getFrames())
            f.dispose();
    }
}
