package alarmserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in alarm server: its in-memory store of alarms and categories, loaded from the plain data
 * file. Every change the protocol asks for (acknowledge, delete, severity, category, add) is made
 * here; the server then tells the sessions and category connections.
 */
public class Store {
    public final Spec spec;
    public final ZoneId zone;
    public final Map<String, Alarm> alarms = new LinkedHashMap<>();
    public final List<String> categories = new ArrayList<>();

    public Store(Spec spec, ZoneId zone, List<String> categories) {
        this.spec = spec;
        this.zone = zone;
        this.categories.addAll(categories);
    }

    /** Replaces the alarms with those of the data file ('#' lines and blank lines are skipped). */
    public void load(Path file) throws IOException {
        List<Alarm> read = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8))
            if (!line.isBlank() && !line.startsWith("#"))
                read.add(Alarm.parse(line, zone));
        alarms.clear();
        for (Alarm a : read)
            add(a);
    }

    public void add(Alarm a) {
        if (alarms.containsKey(a.key))
            throw new IllegalArgumentException("key " + a.key + " exists");
        alarms.put(a.key, a);
        if (!categories.contains(a.category))
            categories.add(a.category);
    }

    /** The alarm and the alarms correlated under it, depth first, each with its level (0 first). */
    public List<Object[]> correlatedLevels(String key) {
        List<Object[]> out = new ArrayList<>();
        Alarm a = alarms.get(key);
        if (a != null)
            walk(a, 0, out);
        return out;
    }

    private void walk(Alarm a, int level, List<Object[]> out) {
        for (Object[] seen : out)
            if (seen[0] == a)
                return;
        out.add(new Object[] {a, level});
        for (Alarm c : alarms.values())
            if (c.parent.equals(a.key))
                walk(c, level + 1, out);
    }

    public List<Alarm> correlated(String key) {
        List<Alarm> out = new ArrayList<>();
        for (Object[] o : correlatedLevels(key))
            out.add((Alarm) o[0]);
        return out;
    }

    /** The alarm and every alarm it is correlated under: their Cor counts change with it. */
    public List<String> withAncestors(Alarm a) {
        List<String> keys = new ArrayList<>();
        for (Alarm p = a; p != null && !keys.contains(p.key); p = alarms.get(p.parent))
            keys.add(p.key);
        return keys;
    }

    /** critical.gif ... normal.gif: the highest severity of the category's unacknowledged alarms. */
    public String image(String category) {
        int best = spec.severities.size() - 1;
        for (Alarm a : alarms.values())
            if (a.category.equals(category) && !a.acked)
                best = Math.min(best, spec.rank(a.severity));
        return best < 0 ? "normal.gif" : spec.severities.get(best).toLowerCase() + ".gif";
    }

    /** "fieldId\007value\007..." for every spec field in spec order, hidden ones too. */
    public String pairs(Alarm a) {
        StringBuilder sb = new StringBuilder();
        for (String f : spec.fieldIds)
            sb.append(sb.length() > 0 ? "\007" : "").append(f).append('\007').append(a.value(f, this));
        return sb.toString();
    }

    /** A plain text rendering of alarms, one line each, for print and save. */
    public String render(String title, List<Alarm> list) {
        StringBuilder sb = new StringBuilder(title).append('\n');
        for (int f = 0; f < spec.fieldIds.size(); f++)
            if (!spec.hidden.get(f))
                sb.append(String.format("%-20s", spec.labels.get(f)));
        sb.append('\n');
        for (Alarm a : list) {
            for (int f = 0; f < spec.fieldIds.size(); f++)
                if (!spec.hidden.get(f))
                    sb.append(String.format("%-20s", a.value(spec.fieldIds.get(f), this)));
            sb.append('\n');
        }
        return sb.append(list.size()).append(" alarms\n").toString();
    }
}
