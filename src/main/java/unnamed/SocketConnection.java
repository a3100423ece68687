/*
 * Opens a TCP socket and wraps it in a UTF-8 reader and an auto-flushing UTF-8 writer for
 * line-based exchange; close shuts them all down.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketConnection {
    public Socket socket = null;
    public PrintWriter writer = null;
    public BufferedReader reader = null;
    public InputStreamReader inputReader = null;

    public SocketConnection(String serverName, int port) throws IOException {
        String server = null;
        // An empty name means the local host name. If that lookup fails, server stays null, and
        // Socket then connects to the loopback address.
        if (serverName.equals("")) {
            try {
                InetAddress address = InetAddress.getLocalHost();
                server = address.getHostName();
            } catch (UnknownHostException uhex) {
                System.out.println(uhex.toString());
            }
        } else {
            server = serverName;
        }
        socket = new Socket(server, port);
        // Auto-flush sends each println at once.
        writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF8"), true);
        inputReader = new InputStreamReader(socket.getInputStream(), "UTF8");
        reader = new BufferedReader(inputReader);
    }

    public PrintWriter getWriter() {
        return writer;
    }

    public BufferedReader getReader() {
        return reader;
    }

    public void close() {
        // An IOException from one close skips the closes after it; only its text is printed.
        try {
            reader.close();
            writer.close();
            inputReader.close();
            socket.close();
        } catch (IOException ioex) {
            System.out.println(ioex.toString());
        }
    }

}
