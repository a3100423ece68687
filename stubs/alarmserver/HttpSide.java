package alarmserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in alarm server: the web pages the client reads (PROTOCOL.md section 7), on the JDK's own
 * HTTP server: /OvCgi/ovsessioninfo.exe (what hp.ov.session.Session reads, from the settings
 * key session.info, lines split at '|'), /cgi-bin/drive (the spec, for ConfigReader()) and the
 * images under /OvDocs/C/images/nnm/jalarm/ (from the image folder; a blank GIF where missing).
 */
public class HttpSide {
    final AlarmServer server;

    HttpSide(AlarmServer server) {
        this.server = server;
    }

    void start(InetSocketAddress at) throws IOException {
        HttpServer http = HttpServer.create(at, 0);
        http.createContext("/OvCgi/ovsessioninfo.exe", x -> reply(x, "text/plain",
            (server.get("session.info", "NoSession").replace('|', '\n') + "\n").getBytes(StandardCharsets.UTF_8)));
        http.createContext("/cgi-bin/drive", x -> reply(x, "text/plain", server.spec.text.getBytes(StandardCharsets.UTF_8)));
        http.createContext("/OvDocs/C/images/nnm/jalarm/", x -> {
            Path name = Path.of(x.getRequestURI().getPath()).getFileName();
            Path file = name == null ? null : server.images.resolve(name.toString());
            reply(x, "image/gif", file != null && Files.isRegularFile(file) ? Files.readAllBytes(file) : Images.blank());
        });
        http.start();
    }

    static void reply(HttpExchange x, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, body.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(body);
        }
    }
}
