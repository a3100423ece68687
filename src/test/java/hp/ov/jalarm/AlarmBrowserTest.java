package hp.ov.jalarm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import applethost.AppletHost;
import hp.ov.session.Session;
import unnamed.LabelButton;
import unnamed.Log;
import unnamed.ResourceLocator;

/**
 * The program and the applet start against loopback servers played by the test on 127.0.0.45, so that a stand-in
 * server on 127.0.0.1 may run meanwhile: the session page on HTTP, the handshake on port 2345 and
 * the category connection on the port the handshake hands out.
 */
class AlarmBrowserTest {
    static HttpServer http;
    static ServerSocket handshake, categories;
    static BlockingQueue<String> requests = new ArrayBlockingQueue<>(10);

    @BeforeAll
    static void servers() throws Exception {
        InetAddress lo = InetAddress.getByName("127.0.0.45");
        http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        http.createContext(Session.infoProg, ex -> {
            byte[] b = "SessionID 1 User operator\n".getBytes(StandardCharsets.US_ASCII);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        http.start();
        categories = new ServerSocket(0, 5, lo);
        handshake = new ServerSocket(2345, 5, lo);
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    try (Socket s = handshake.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF8"));
                        PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                        requests.add(in.readLine());
                        out.print("0:0:" + categories.getLocalPort() + ":0:0:test\n1 c_red 0 red\n0\n0\n");
                        out.flush();
                        in.readLine();
                    }
                }
            } catch (Exception e) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @AfterAll
    static void close() throws Exception {
        http.stop(0);
        handshake.close();
        categories.close();
    }

    static AlarmBrowser applet(String host, String... params) throws Exception {
        String[] args = new String[params.length + 1];
        args[0] = "http://" + host + ":" + http.getAddress().getPort() + "/jalarm.html";
        System.arraycopy(params, 0, args, 1, params.length);
        AlarmBrowser applet = new AlarmBrowser();
        applet.setStub(new AppletHost(args));
        return applet;
    }

    @Test
    void startsInsideThePageWithTheSessionUserAndStopsWithoutExit() throws Exception {
        AlarmBrowser applet = applet("127.0.0.45", "OVTZoffset=3600000");
        applet.init();
        assertEquals("0:0:CATEGORIES:", requests.poll(5, TimeUnit.SECONDS).substring(0, 15));
        assertEquals("127.0.0.45", AlarmBrowser.host);
        assertEquals(0, Log.level);
        assertEquals(3600000, AlarmBrowser.timezoneOffset);
        assertEquals("operator", ResourceLocator.user);
        try (Socket s = categories.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF8"));
            assertEquals("60 0:0", in.readLine());
            s.getOutputStream().write("61 1\n62 critical.gif\u0007Net\n".getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < 100 && applet.getComponentCount() == 0; i++)
                Thread.sleep(50);
            assertEquals("Net", ((LabelButton) applet.getComponent(0)).text);
            applet.stop();
            assertEquals("6", in.readLine());
        }
    }

    @Test
    void theProgramShowsTheCategoryWindow() throws Exception {
        showsTheCategoryWindow();
    }

    @Test
    void theCategoryWindowKeepsItsHeightWhenTheRowCountQueryGetsNoReply() throws Exception {
        try (ServerSocket service = new ServerSocket(2346, 5, handshake.getInetAddress())) {
            Thread t = new Thread(() -> {
                try {
                    service.accept().close();
                } catch (Exception e) {
                }
            });
            t.start();
            showsTheCategoryWindow();
        }
    }

    static void showsTheCategoryWindow() throws Exception {
        AlarmBrowser.main(new String[] {"127.0.0.45", "0:0", "operator", "/tmp", "0", "NULL", "0"});
        assertEquals("0:0:CATEGORIES:operator", requests.poll(5, TimeUnit.SECONDS));
        try (Socket s = categories.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF8"));
            assertEquals("60 0:0", in.readLine());
            s.getOutputStream().write("61 1\n62 critical.gif\u0007Net\n".getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < 100 && AlarmBrowser.browser.panel.getComponentCount() == 0; i++)
                Thread.sleep(50);
            assertTrue(AlarmBrowser.browser.frame.isShowing());
            assertEquals(180, AlarmBrowser.browser.frame.getHeight());
            assertEquals("Net", ((LabelButton) AlarmBrowser.browser.panel.getComponent(0)).text);
            AlarmBrowser.browser.worker.stopThread();
            AlarmBrowser.browser.frame.dispose();
            assertEquals("6", in.readLine());
        }
    }

    @Test
    void parametersOverrideTheDefaultsAndNoSessionMeansNobody() throws Exception {
        // No session page on this code base: no session.
        AlarmBrowser applet = applet("localhost", "OVTZoffset=-60", "OVHost=127.0.0.45", "OVOvwSID=3:4", "OVDebugLevel=x");
        applet.init();
        assertEquals("3:4:CATEGORIES:", requests.poll(5, TimeUnit.SECONDS).substring(0, 15));
        assertEquals("127.0.0.45", AlarmBrowser.host);
        assertEquals(2, Log.level);
        assertEquals("nobody", ResourceLocator.user);
        categories.accept().close();
        applet.stop();
    }

    @Test
    void stopsWithoutACategoryListWhenTheServerCannotBeReached() throws Exception {
        AlarmBrowser.browser = null;
        AlarmBrowser applet = applet("127.0.0.45", "OVTZoffset=0", "OVHost=127.0.0.46");
        applet.init();
        applet.stop();
        assertNull(AlarmBrowser.browser);
        for (Frame f : Frame.getFrames())
            if (f.getTitle().equals("Exiting"))
                f.dispose();
    }

    @Test
    void theTimezoneOffsetIsRequired() throws Exception {
        assertThrows(NumberFormatException.class, () -> applet("localhost", "OVHost=127.0.0.45").init());
    }
}
