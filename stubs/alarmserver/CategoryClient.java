package alarmserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in alarm server: the category connection of PROTOCOL.md section 6.2, kept open by the
 * client's category worker (unnamed.AlarmCategoryList): "60 <user>" gets "61 <n>" and n lines
 * "62 <severityImage>\007<category>", later "62" lines when an image changes; "8 <category>" opens
 * a browser session and gets "9 <port> <th_id> <category>"; "6" gets "6"; a quitting server sends "7".
 */
public class CategoryClient {
    final AlarmServer server;
    final Socket socket;
    final BufferedReader in;
    final Writer out;
    final Map<String, String> sent = new HashMap<>();
    String user;

    CategoryClient(AlarmServer server, Socket socket, BufferedReader in, Writer out) {
        this.server = server;
        this.socket = socket;
        this.in = in;
        this.out = out;
    }

    void run(String first) throws IOException {
        user = first.length() > 2 ? first.substring(3).trim() : "";
        synchronized (server) {
            List<String> lines = new ArrayList<>();
            lines.add("61 " + server.store.categories.size());
            lines.addAll(changes());
            send(lines);
            server.categoryClients.add(this);
        }
        try {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                synchronized (server) {
                    if (line.equals("6")) {
                        send(List.of("6"));
                        break;
                    }
                    if (line.startsWith("8 ")) {
                        String category = line.substring(2).trim();
                        Session s = server.open(category);
                        send(List.of("9 " + s.port() + " " + s.id + " " + category));
                        server.remember("user " + user + " opened session " + s.id + " for " + category);
                    } else {
                        server.remember("category connection: unknown message " + line);
                    }
                }
            }
        } finally {
            synchronized (server) {
                server.categoryClients.remove(this);
            }
        }
    }

    /** "62" lines for the categories whose image differs from what this client was last sent. */
    List<String> changes() {
        List<String> lines = new ArrayList<>();
        for (String c : server.store.categories) {
            String image = server.store.image(c);
            if (!image.equals(sent.put(c, image)))
                lines.add("62 " + image + "\007" + c);
        }
        return lines;
    }

    void push() {
        send(changes());
    }

    void send(List<String> lines) {
        if (!lines.isEmpty())
            AlarmServer.send(out, lines);
    }
}
