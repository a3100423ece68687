package alarmserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stand-in alarm server: one browser session (PROTOCOL.md section 5), the "thread" whose id the
 * client sends back as th_id. It listens on a free port for its one browser connection (given to
 * the category connection in "9 <port> <th_id> <category>") and answers 11, 1, 39, 24, 57, 37, 6.
 */
public class Session {
    final AlarmServer server;
    public final int id;
    public final View view;
    final ServerSocket listener;
    Writer out;
    Socket socket;

    Session(AlarmServer server, int id, View view) throws IOException {
        this.server = server;
        this.id = id;
        this.view = view;
        listener = new ServerSocket();
        listener.bind(new InetSocketAddress(server.host, 0));
        listener.setSoTimeout(120000);
        new Thread(this::run).start();
    }

    public int port() {
        return listener.getLocalPort();
    }

    void run() {
        try (listener) {
            socket = listener.accept();
        } catch (SocketTimeoutException e) {
            System.out.println("session " + id + ": no browser came");
            end();
            return;
        } catch (IOException e) {
            end();
            return;
        }
        AlarmServer.serve(socket, (s, in, w) -> {
            synchronized (server) {
                out = w;
            }
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty())
                    continue;
                synchronized (server) {
                    if (!handle(line))
                        break;
                }
            }
        });
        end();
    }

    /** One line from the browser; false once the session is over. Caller holds the lock. */
    boolean handle(String line) {
        String code = line.split(" ")[0];
        switch (code) {
            case "11":
                send(List.of(view.counts()));
                break;
            case "1":
                if (view.filter(line) == 0)
                    send(view.refresh());
                break;
            case "39":
                if (view.listItem(line))
                    send(view.refresh());
                break;
            case "24":
                send(view.page(AlarmServer.parseId(line.substring(2))));
                break;
            case "57":
                if (view.sort(line))
                    send(view.refresh());
                break;
            case "37": {
                String[] t = line.split(" ");
                String[] action = t.length > 2 ? server.spec.command(t[2]) : null;
                if (action == null) {
                    server.remember("session " + id + ": no COMMAND action " + line);
                    break;
                }
                server.report(this, "Command \"" + action[1] + "\" (" + action[0] + ") for "
                    + (t.length - 3) + " alarms: " + String.join(" ", java.util.Arrays.asList(t).subList(3, t.length))
                    + (action[2].isEmpty() ? "" : "\007allowed users: " + action[2]));
                break;
            }
            case "6":
                send(List.of("6"));
                return false;
            default:
                server.remember("session " + id + ": unknown message " + line);
        }
        return true;
    }

    /** Writes lines unless the browser has not connected yet or has gone. Caller holds the lock. */
    void send(List<String> lines) {
        if (out != null && !lines.isEmpty())
            AlarmServer.send(out, lines);
    }

    void end() {
        synchronized (server) {
            server.sessions.remove(id);
            out = null;
        }
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            System.out.println("session " + id + ": " + e);
        }
    }
}
