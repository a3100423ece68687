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

    @Test
    void detailLinesFillThePanel() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String[] request = new String[1];
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                request[0] = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                for (int i = 0; i < 14; i++)
                    out.println("34 " + i + (i == 11 ? " Node down\007Check the link" : " value " + i));
            } catch (Exception e) {
            }
        });
        t.start();
        DetailsReader details = new DetailsReader("u-17", "127.0.0.1", server.getLocalPort());
        t.join();
        server.close();

        assertEquals("33 0 u-17", request[0]);
        assertNotNull(details.getPanel());
        assertEquals("value 0", details.event.fields[0].getText().trim());
        assertEquals("value 10", details.event.fields[10].getText().trim());
        assertEquals("Node down\nCheck the link", details.event.fields[11].getText());
        assertEquals("value 13", details.event.fields[13].getText().trim());
    }
}
