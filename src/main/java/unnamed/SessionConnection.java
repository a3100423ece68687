/*
 * Opens a UTF-8 socket to a host and port and exchanges text lines over it. send writes one line,
 * and readLine gathers characters until '\r', '\n' or the end of the stream. If the connection
 * cannot be made, empty streams take the place of the real ones, so callers see end of input
 * rather than an exception. skipLF lasts across readLine calls, so a "\r\n" split between two
 * calls still ends only one line.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

public class SessionConnection {

    public Socket socket;
    public PrintWriter writer;
    public InputStreamReader reader;
    // Set after a '\r' ended a line, so that a '\n' right after it is skipped.
    private boolean skipLF;

    public SessionConnection(String hostname, int port) {

        try {

            String newhost = null;
            // An empty host name means this machine; if that lookup fails, newhost stays null,
            // which Socket treats as the loopback address.
            if (hostname.equals("")) {
                try {
                    newhost = InetAddress.getLocalHost().getHostName();
                } catch (UnknownHostException uhe) {
                    System.out.println(uhe.toString());
                }
            } else {
                newhost = hostname;
            }

            this.socket = new Socket(newhost, port);
            // Auto-flush is on, so each println in send reaches the peer at once.
            this.writer = new PrintWriter(new OutputStreamWriter(this.socket.getOutputStream(), "UTF8"), true);
            this.reader = new InputStreamReader(this.socket.getInputStream(), "UTF8");
        } catch(IOException ie) {
            Log.log(0, "MRMW constructor: " + ie.toString());
            // A connection that could not be made reads as one the peer closed at once.
            this.socket = new Socket();
            this.writer = new PrintWriter(Writer.nullWriter());
            this.reader = new InputStreamReader(InputStream.nullInputStream());
        }
    }

    public synchronized void send(String message) {

        Log.logMessage(2, "*-> sending: " + message);
        this.writer.println(message);
    }

    public String readLine() {

        String message = null;
        int i = 0;
        char c;
        // A line longer than the buffer doubles it (5120 to 10240 characters) instead of being
        // cut.
        char buffer[] = new char[5 * 1024]; // 5k line buffer
        boolean done = false;

        try {

            do {
                int int_val = reader.read();

                // A last line without a terminator is still returned; null only when nothing is left.
                if (int_val < 0) {
                    done = true;
                    // Example: "ab" and then end of stream returns "ab"; a further call returns
                    // null.
                    message = (i > 0) ? new String(buffer, 0, i) : null;
                    continue;
                }

                c = (char) int_val;
                // The '\n' of a "\r\n" pair ends no second, empty line.
                boolean afterCR = skipLF;
                skipLF = (c == '\r');
                if (c == '\n' && afterCR) {
                    continue;
                }
                if (c == '\n' || c == '\r') {
                    message = new String(buffer, 0, i);
                    done = true;
                } else {
                    if (i == buffer.length) {
                        buffer = Arrays.copyOf(buffer, buffer.length * 2);
                    }
                    buffer[i++] = c;
                }
            } while (!done);

        } catch (IOException ie) {
            // A read error returns null, and the characters gathered so far are only logged.
            Log.log(0, "MRMW getMessage caught: " + ie);
            Log.logMessage(0, "MRMW current string: " + new String(buffer));
        }

        return message;
    }

    public void close() {

        try {

            this.reader.close();
            this.writer.close();
            this.socket.close();
        } catch(IOException ie) {
            Log.log(0, "MRMW CloseConnection: " + ie.toString());
        }
    }
}
