package alarmserver;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Stand-in for the alarm server the client talks to (the real one can't be had here), written from
 * the client's code and the shared notes PROTOCOL.md: port 2345 (handshake and spec), port 2346
 * (one-shot requests and the category connection of section 6.2), one port per browser session,
 * an HTTP side (HttpSide) and a few commands on standard input. It keeps its alarms in memory
 * (Store), runs no shell command and only listens, on loopback or the host name it is given.
 *
 * Start: java -cp target/classes alarmserver.AlarmServer [settings file] [key=value ...]
 */
public class AlarmServer {
    final Properties settings = new Properties();
    final Spec spec;
    final Store store;
    final Path data, images, spool, saveDir;
    final InetAddress host;
    final List<String> actions;
    final Map<Integer, Session> sessions = new LinkedHashMap<>();
    final List<CategoryClient> categoryClients = new ArrayList<>();
    final List<String> record = new ArrayList<>();
    int nextThread = 1;

    public AlarmServer(Properties given) throws IOException {
        settings.putAll(given);
        spec = new Spec(Files.readString(path("spec", "stubs/alarmserver/alarms.spec")));
        store = new Store(spec, ZoneId.of(get("timezone", "UTC")), list("categories"));
        data = path("data", "stubs/alarmserver/alarms.txt");
        store.load(data);
        images = Files.createDirectories(path("images", "target/alarmserver/images"));
        spool = Files.createDirectories(path("spool", "target/alarmserver/spool"));
        saveDir = Files.createDirectories(path("save", "target/alarmserver/save")).toAbsolutePath();
        host = InetAddress.getByName(get("host", "127.0.0.1"));
        actions = list("additional.actions");
    }

    String get(String key, String dflt) {
        return settings.getProperty(key, dflt).trim();
    }

    Path path(String key, String dflt) {
        return Paths.get(get(key, dflt));
    }

    List<String> list(String key) {
        List<String> out = new ArrayList<>();
        for (String s : get(key, "").split(","))
            if (!s.isBlank())
                out.add(s.trim());
        return out;
    }

    public static void main(String[] args) throws IOException {
        Properties p = new Properties();
        for (String a : args) {
            if (a.contains("="))
                p.setProperty(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
            else
                try (Reader r = new InputStreamReader(new FileInputStream(a), StandardCharsets.UTF_8)) {
                    Properties f = new Properties();
                    f.load(r);
                    f.putAll(p);
                    p = f;
                }
        }
        AlarmServer server = new AlarmServer(p);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; )
            System.out.println(server.command(line.trim()));
    }

    /** Opens the listeners: handshake, service, HTTP. */
    public void start() throws IOException {
        ServerSocket handshake = listen(Integer.parseInt(get("handshake.port", "2345")));
        ServerSocket service = listen(Integer.parseInt(get("service.port", "2346")));
        accept(handshake, this::handshake);
        accept(service, this::service);
        new HttpSide(this).start(new InetSocketAddress(host, Integer.parseInt(get("http.port", "8080"))));
        new Images(this).write();
        System.out.println("alarm server on " + host.getHostAddress() + ": handshake "
            + handshake.getLocalPort() + ", service " + service.getLocalPort() + ", http "
            + get("http.port", "8080") + "; " + store.alarms.size() + " alarms; images in "
            + images.toAbsolutePath());
    }

    ServerSocket listen(int port) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(host, port));
        return ss;
    }

    interface Handler {
        void handle(Socket s, BufferedReader in, Writer out) throws IOException;
    }

    void accept(ServerSocket ss, Handler h) {
        new Thread(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    new Thread(() -> serve(s, h)).start();
                } catch (IOException e) {
                    System.out.println("accept: " + e);
                    return;
                }
            }
        }).start();
    }

    static void serve(Socket s, Handler h) {
        try (s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            h.handle(s, in, out);
        } catch (IOException e) {
            System.out.println("connection " + s.getRemoteSocketAddress() + ": " + e);
        }
    }

    /** Every line ends in a bare "\n" (the browser session ends lines at "\r" too). */
    static void send(Writer out, List<String> lines) {
        try {
            for (String l : lines)
                out.write(l + "\n");
            out.flush();
        } catch (IOException e) {
            System.out.println("send: " + e);
        }
    }

    /** Port 2345: "<sid>:CATEGORIES:<param>", status line and spec, then "FINISHED". */
    void handshake(Socket s, BufferedReader in, Writer out) throws IOException {
        String hello = in.readLine();
        System.out.println("handshake: " + hello);
        if (hello == null || !hello.contains(":CATEGORIES:"))
            return;
        send(out, List.of("0:0:" + get("service.port", "2346") + ":0:0:" + get("name", "alarmserver"), spec.text));
        for (String l; (l = in.readLine()) != null && !l.trim().equals("FINISHED"); )
            System.out.println("handshake: unexpected " + l);
    }

    /** Port 2346: one-shot requests, one per line, until the client closes; or "60" (6.2). */
    void service(Socket s, BufferedReader in, Writer out) throws IOException {
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty())
                continue;
            if (line.startsWith("60")) {
                new CategoryClient(this, s, in, out).run(line);
                return;
            }
            List<String> reply;
            synchronized (this) {
                reply = request(line, in);
            }
            send(out, reply);
        }
    }

    /** One 2346 request (section 4 of PROTOCOL.md); returns the reply lines. Caller holds the lock. */
    List<String> request(String line, BufferedReader in) throws IOException {
        String[] t = line.split(" ");
        List<String> out = new ArrayList<>();
        switch (t[0]) {
            case "51":
                out.add("52 " + store.categories.size());
                for (String c : store.categories)
                    out.add("59 " + c);
                break;
            case "55":
                out.add("56 " + spec.severities.size());
                for (String sv : spec.severities)
                    out.add("58 " + sv);
                break;
            case "48":
                out.add("49 " + actions.size());
                for (String a : actions)
                    out.add("50 " + a);
                break;
            case "63":
                out.add("64 " + saveDir);
                break;
            case "41":
                out.add(spec.text);
                break;
            case "33": {
                Alarm a = store.alarms.get(t.length > 2 ? t[2] : "");
                String[] d = a != null ? a.details(store) : null;
                for (int i = 0; i < 14; i++)
                    out.add("34 " + i + " " + (d != null ? d[i] : i == 0 ? "no alarm " + t[t.length - 1] : "-"));
                break;
            }
            case "22": {
                List<Object[]> rows = store.correlatedLevels(t.length > 2 ? t[2] : "");
                out.add("23 " + rows.size());
                for (Object[] r : rows)
                    out.add("3 " + r[1] + " " + store.pairs((Alarm) r[0]));
                break;
            }
            case "36": case "44": {
                boolean ack = t[0].equals("36");
                List<Alarm> list = selection(t, line.split(" ", 3).length > 2 ? line.split(" ", 3)[2] : "");
                List<String> changed = new ArrayList<>();
                for (Alarm a : list)
                    if (a.acked != ack) {
                        a.acked = ack;
                        changed.add(a.key);
                    }
                changed(changed, null);
                break;
            }
            case "35": {
                List<String> changed = new ArrayList<>();
                for (Alarm a : selection(t, t.length > 2 ? t[2] : "")) {
                    changed.addAll(store.withAncestors(a));
                    store.alarms.remove(a.key);
                }
                changed(changed, null);
                break;
            }
            case "47": case "46": {
                String[] h = line.split(" ", 4);
                String to = h.length > 3 ? h[3].trim() : "";
                List<String> changed = new ArrayList<>();
                for (String k : selected(in, Integer.parseInt(h[2]))) {
                    Alarm a = store.alarms.get(k);
                    if (a == null || to.isEmpty() || t[0].equals("47") && !spec.severities.contains(to))
                        continue;
                    if (t[0].equals("47"))
                        a.severity = to;
                    else
                        a.category = to;
                    changed.add(k);
                }
                if (t[0].equals("46") && !to.isEmpty() && !store.categories.contains(to))
                    store.categories.add(to);
                changed(changed, null);
                break;
            }
            case "25": case "45":
                printOrSave(line, in);
                break;
            case "54": {
                String[] h = line.split(" ", 4);
                String name = h.length > 3 ? h[3].trim() : "";
                List<String> keys = h[1].equals("1") ? selected(in, Integer.parseInt(h[2])) : List.of();
                report(null, "Additional action \"" + name + "\" run on "
                    + (keys.isEmpty() ? "all alarms" : "alarms " + String.join(" ", keys)));
                break;
            }
            case "53":
                remember("selection " + t[t.length - 1] + " without a request header: ignored");
                break;
            case "39":
                remember("hilite " + (line.split(" ", 3).length > 2 ? line.split(" ", 3)[2] : "")
                    + " (there is no network map)");
                break;
            default:
                remember("unknown request: " + line);
        }
        return out;
    }

    /** "n" lines "53 <key>" after a request header. */
    static List<String> selected(BufferedReader in, int n) throws IOException {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String l = in.readLine();
            if (l == null)
                break;
            l = l.trim();
            keys.add(l.startsWith("53 ") ? l.substring(3).trim() : l);
        }
        return keys;
    }

    /** "<code> <th_id> 0": every alarm in that session's view; else the alarm with that key. */
    List<Alarm> selection(String[] t, String key) {
        List<Alarm> list = new ArrayList<>();
        key = key.trim();
        if (key.equals("0")) {
            Session s = sessions.get(parseId(t.length > 1 ? t[1] : ""));
            if (s != null)
                list.addAll(s.view.compute());
            else
                remember("request for all alarms of an unknown session: " + String.join(" ", t));
        } else if (store.alarms.containsKey(key)) {
            list.add(store.alarms.get(key));
        }
        return list;
    }

    static int parseId(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** "25|45 <th_id> 0 0 <name>" or "25|45 <th_id> 1 <n> <name>" + n "53" lines. */
    void printOrSave(String line, BufferedReader in) throws IOException {
        String[] h = line.split(" ", 5);
        String name = h.length > 4 ? h[4].trim() : "";
        Session s = sessions.get(parseId(h[1]));
        List<Alarm> list = new ArrayList<>();
        if (h[2].equals("1")) {
            for (String k : selected(in, Integer.parseInt(h[3])))
                if (store.alarms.containsKey(k))
                    list.add(store.alarms.get(k));
        } else if (s != null) {
            list = s.view.compute();
        }
        boolean print = h[0].equals("25");
        Path named = name.isEmpty() ? null : Paths.get(name).getFileName();
        String base = named != null ? named.toString() : print ? "default-printer" : "";
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            remember((print ? "print to \"" : "save to \"") + name + "\" refused: no file name");
            return;
        }
        Path file = (print ? spool : saveDir).resolve(base);
        String title = (s != null ? s.view.category : "Alarms") + (print ? " printed " : " saved ")
            + java.time.ZonedDateTime.now(store.zone).format(Alarm.TIME);
        Files.writeString(file, store.render(title, list), StandardCharsets.UTF_8,
            StandardOpenOption.CREATE, print ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING,
            StandardOpenOption.WRITE);
        remember((print ? "printed " : "saved ") + list.size() + " alarms to " + file);
    }

    void remember(String what) {
        what = what.replace("\007", " / ");
        record.add(what);
        System.out.println("record: " + what);
    }

    /** Records what was run and tells one session (or, with null, every session) in a popup. */
    void report(Session to, String what) {
        remember(what);
        for (Session s : to != null ? List.of(to) : new ArrayList<>(sessions.values()))
            s.send(List.of("28 " + what + "\007(recorded by the stand-in alarm server; nothing was run)"));
    }

    /** Tells every session and category connection about changed (or added or deleted) alarms. */
    void changed(Collection<String> keys, Alarm added) {
        Set<String> set = new LinkedHashSet<>(keys);
        if (set.isEmpty())
            return;
        for (Session s : new ArrayList<>(sessions.values())) {
            List<String> lines = s.view.update(set);
            if (added != null && spec.rank(added.severity) == 0 && s.view.rows.contains(added))
                lines.add("40");
            s.send(lines);
        }
        for (CategoryClient c : new ArrayList<>(categoryClients))
            c.push();
    }

    /** Opens a session for a category: a listener on a free port for its one browser. */
    Session open(String category) throws IOException {
        Session s = new Session(this, nextThread++, new View(store, category));
        sessions.put(s.id, s);
        return s;
    }

    /** Standard input: add <data line> | reload | popup <text, '|' between lines> | quit. */
    String command(String line) {
        String[] c = line.split(" ", 2);
        String arg = c.length > 1 ? c[1].trim() : "";
        synchronized (this) {
            try {
                switch (c[0]) {
                    case "add": {
                        Alarm a = Alarm.parse(arg, store.zone);
                        store.add(a);
                        changed(store.withAncestors(a), a);
                        return "added " + a.key;
                    }
                    case "reload":
                        for (Session s : sessions.values())
                            s.send(List.of("42"));
                        try {
                            store.load(data);
                        } finally {
                            for (Session s : sessions.values()) {
                                s.view.shown = false;
                                s.send(List.of("43"));
                            }
                            for (CategoryClient cc : categoryClients)
                                cc.push();
                        }
                        return "reloaded " + store.alarms.size() + " alarms";
                    case "popup":
                        for (Session s : sessions.values())
                            s.send(List.of("28 " + arg.replace('|', '\007')));
                        return "popup sent to " + sessions.size() + " sessions";
                    case "quit":
                        for (Session s : sessions.values())
                            s.send(List.of("7"));
                        for (CategoryClient cc : categoryClients)
                            cc.send(List.of("7"));
                        System.out.println("quit");
                        System.exit(0);
                        return "";
                    default:
                        return "commands: add <key|category|severity|ack|time|source|message|parent|event|enterprise=oid|generic|specific|object>, reload, popup <text|more lines>, quit";
                }
            } catch (RuntimeException | IOException e) {
                return "error: " + e.getMessage();
            }
        }
    }
}
