package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

public class SocketConnection2 {

    public Socket socket;
    public PrintWriter writer;
    public InputStreamReader reader;

    public SocketConnection2(String hostname, int port) {

        try {

            String newhost = null;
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
            this.writer = new PrintWriter(new OutputStreamWriter(this.socket.getOutputStream(), "UTF8"), true);
            this.reader = new InputStreamReader(this.socket.getInputStream(), "UTF8");
        } catch(IOException ie) {
            Log.log(0, "MRMW constructor: " + ie.toString());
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
        char ipc[] = new char[5 * 1024]; // 5k line buffer
        boolean done = false;

        try {

            do {
                int int_val = reader.read();

                if (int_val < 0) {
                    done = true;
                    message = null;
                    continue;
                }

                c = (char) int_val;
                if (c == '\n' || c == '\r') {
                    message = new String(ipc, 0, i);
                    done = true;
                } else {
                    if (i == ipc.length) {
                        ipc = Arrays.copyOf(ipc, ipc.length * 2);
                    }
                    ipc[i++] = c;
                }
            } while (!done);

        } catch (IOException ie) {
            Log.log(0, "MRMW getMessage caught: " + ie);
            Log.logMessage(0, "MRMW current string: " + new String(ipc));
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
