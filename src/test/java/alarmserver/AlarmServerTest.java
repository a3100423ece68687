package alarmserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The stand-in server over its sockets, in the order the client's jobs use them. */
class AlarmServerTest {

    static class Line implements AutoCloseable {
        final Socket s;
        final BufferedReader in;
        final PrintWriter out;

        Line(int port) throws Exception {
            s = new Socket("127.0.0.1", port);
            s.setSoTimeout(5000);
            in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out = new PrintWriter(s.getOutputStream(), true);
        }

        public void close() throws Exception {
            s.close();
        }
    }

    static int freePort() throws Exception {
        try (ServerSocket ss = new ServerSocket(0)) {
            return ss.getLocalPort();
        }
    }

    @Test
    void handshakeCategoriesSessionAndActions(@TempDir Path dir) throws Exception {
        Properties p = new Properties();
        int service = freePort();
        int handshake = freePort();
        p.setProperty("handshake.port", "" + handshake);
        p.setProperty("service.port", "" + service);
        p.setProperty("http.port", "" + freePort());
        p.setProperty("images", dir.resolve("images").toString());
        p.setProperty("spool", dir.resolve("spool").toString());
        p.setProperty("save", dir.resolve("save").toString());
        new AlarmServer(p).start();

        try (Line h = new Line(handshake)) {
            h.out.println("0:0:CATEGORIES:operator");
            assertEquals("0:0:" + service + ":0:0:alarmserver", h.in.readLine());
            assertEquals("6", h.in.readLine());
            h.out.println("FINISHED");
        }
        try (Line c = new Line(service)) {
            c.out.println("60 0:0");
            assertEquals("61 5", c.in.readLine());
            assertEquals("62 critical.gif\007Status Alarms", c.in.readLine());
            for (int i = 0; i < 4; i++)
                c.in.readLine();
            c.out.println("8 Status Alarms");
            String[] opened = c.in.readLine().split(" ", 4);
            assertEquals("9", opened[0]);
            assertEquals("Status Alarms", opened[3]);

            try (Line b = new Line(Integer.parseInt(opened[1]))) {
                b.out.println("11");
                b.out.println(ViewTest.ALL);
                assertTrue(b.in.readLine().startsWith("4 "));
                assertEquals("32", b.in.readLine());
                assertTrue(b.in.readLine().startsWith("2 10 2 2 "));
                for (int i = 0; i < 10; i++)
                    assertTrue(b.in.readLine().startsWith("3 alarm "));
                assertTrue(b.in.readLine().startsWith("4 "));

                try (Line one = new Line(service)) {
                    one.out.println("36 " + opened[2] + " 0");
                }
                for (int i = 0; i < 20; i++)
                    assertTrue(b.in.readLine().startsWith("30 "));
                assertTrue(b.in.readLine().startsWith("4 "));
                assertEquals("62 normal.gif\007Status Alarms", c.in.readLine());
                b.out.println("6");
                assertEquals("6", b.in.readLine());
            }
            c.out.println("6");
            assertEquals("6", c.in.readLine());
        }
    }
}
