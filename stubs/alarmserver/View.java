package alarmserver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in alarm server: what one browser session sees of the store (PROTOCOL.md section 5): the
 * alarms of its category that pass its filter command, in its sort order, cut into pages, with the
 * status counts, and the row messages that bring the client's table up to date after a change.
 * Callers hold the server's lock; nothing here does I/O.
 */
public class View {
    final Store store;
    final Spec spec;
    public final String category;
    Map<String, String[]> terms;                   // filter item name -> {operator, value}
    Map<String, List<String>> lists = new HashMap<>();
    String sortField;
    boolean descending;
    List<Alarm> rows = new ArrayList<>();          // the rows as the client has them
    boolean shown;                                 // the client has had a whole view
    int pendingItems;                              // "39" lines still due after a filter command

    public View(Store store, String category) {
        this.store = store;
        this.spec = store.spec;
        this.category = category;
    }

    /** "1 <pageSize> <n> term\007term\007..."; returns how many "39" list lines follow it. */
    public int filter(String line) {
        String[] p = line.split(" ", 4);
        terms = new HashMap<>();
        lists = new HashMap<>();
        pendingItems = 0;
        for (String t : (p.length > 3 ? p[3] : "").split("\007")) {
            t = t.trim();
            int i = 0;
            while (i < t.length() && "=!<>".indexOf(t.charAt(i)) < 0)
                i++;
            int j = i;
            while (j < t.length() && "=!<>".indexOf(t.charAt(j)) >= 0)
                j++;
            if (t.isEmpty())
                continue;
            String name = t.substring(0, i);
            terms.put(name, new String[] {t.substring(i, j), t.substring(j)});
            Spec.Item item = filterItem(name);
            if (item != null && item.kind().equals("ENTRYLIST")) {
                lists.put(name, new ArrayList<>());
                pendingItems += Integer.parseInt(t.substring(j).trim());
            }
        }
        return pendingItems;
    }

    /** "39 <name> <item>"; true when it was the last one the filter command announced. */
    public boolean listItem(String line) {
        String[] p = line.split(" ", 3);
        lists.computeIfAbsent(p[1], k -> new ArrayList<>()).add(p.length > 2 ? p[2] : "");
        return --pendingItems <= 0;
    }

    /** Sort request "57 <sessionId> <1 descending|0 ascending> <fieldId>"; false if ignored. */
    public boolean sort(String line) {
        String[] p = line.split(" ");
        if (p.length < 4 || !spec.fieldIds.contains(p[3]))
            return false;
        sortField = p[3];
        descending = p[2].equals("1");
        return true;
    }

    private Spec.Item filterItem(String name) {
        for (Spec.Item it : spec.filters)
            if (it.name.equals(name))
                return it;
        return null;
    }

    /** Checkboxes of a filter group are OR-ed (none ticked: nothing passes); all else is AND-ed. */
    public boolean matches(Alarm a) {
        if (!a.category.equals(category))
            return false;
        if (terms == null)
            return true;
        Map<String, Boolean> group = new HashMap<>();
        for (Spec.Item it : spec.filters) {
            String[] in = terms.get(it.name);
            if (it.kind().equals("NOTENTRY"))
                group.merge(it.group, in != null && eval(it.expr, a, null, null), Boolean::logicalOr);
            else if (!eval(it.expr, a, in, lists.get(it.name)))
                return false;
        }
        return !group.containsValue(false);
    }

    /** A leaf with user input takes the user's operator (dates) or value; no input: no limit. */
    boolean eval(Spec.Expr e, Alarm a, String[] in, List<String> items) {
        if (e.op.equals("&&"))
            return eval(e.left, a, in, items) && eval(e.right, a, in, items);
        if (e.op.equals("||"))
            return eval(e.left, a, in, items) || eval(e.right, a, in, items);
        String op = e.op, want = e.value, have = a.value(e.field, store);
        switch (e.kind) {
            case "ENTRY":
                if (in == null || in[1].isEmpty())
                    return true;
                boolean has = have.toLowerCase().contains(in[1].toLowerCase());
                if (op.equals("==") || op.equals("!="))
                    return has == op.equals("==");
                want = in[1];
                break;
            case "ENTRYDATE":
                if (in == null)
                    return true;
                op = in[0];
                want = in[1];
                if (op.equals("=") || op.equals("!=")) {
                    boolean day = day(a.time).equals(day(Long.parseLong(want.trim())));
                    return day == op.equals("=");
                }
                break;
            case "ENTRYPULLDOWN":
                if (in == null || in[1].equals("*"))
                    return true;
                want = in[1];
                break;
            case "ENTRYLIST":
                if (items == null || items.isEmpty())
                    return true;
                boolean any = false;
                for (String i : items)
                    any |= i.trim().equalsIgnoreCase(have);
                return any != op.equals("!=");
        }
        int c = compare(e.field, a, want);
        switch (op) {
            case "==": return c == 0;
            case "!=": return c != 0;
            case ">": return c > 0;
            case "<": return c < 0;
            case ">=": return c >= 0;
            default: return c <= 0;
        }
    }

    private String day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(store.zone).toLocalDate().toString();
    }

    /** An alarm's field against a written value: times as epoch seconds, severities by rank. */
    int compare(String field, Alarm a, String want) {
        if (field.equals("fld_date"))
            return Long.compare(a.time, Long.parseLong(want.trim()));
        if (field.equals("enum:severity") || field.equals("fld_sev"))
            return Integer.compare(spec.rank(want), spec.rank(a.severity));
        return compareValues(a.value(field, store), want);
    }

    static int compareValues(String x, String y) {
        if (x.matches("-?\\d+") && y.matches("-?\\d+"))
            return Long.compare(Long.parseLong(x), Long.parseLong(y));
        return x.compareTo(y);
    }

    /** The user's sort field first, then the spec's sort group, then the key. */
    Comparator<Alarm> order() {
        List<String> keys = new ArrayList<>();
        if (sortField != null)
            keys.add(sortField + (descending ? " DESCENDING" : " ASCENDING"));
        keys.addAll(spec.order);
        return (x, y) -> {
            for (String k : keys) {
                String f = k.split(" ")[0];
                int c;
                if (f.equals("fld_date"))
                    c = Long.compare(x.time, y.time);
                else if (f.equals("enum:severity") || f.equals("fld_sev"))
                    c = Integer.compare(spec.rank(y.severity), spec.rank(x.severity));
                else
                    c = compareValues(x.value(f, store), y.value(f, store));
                if (c != 0)
                    return k.endsWith("DESCENDING") ? -c : c;
            }
            return compareValues(x.key, y.key);
        };
    }

    public List<Alarm> compute() {
        List<Alarm> out = new ArrayList<>();
        for (Alarm a : store.alarms.values())
            if (matches(a))
                out.add(a);
        out.sort(order());
        return out;
    }

    public int pages() {
        return Math.max(1, (rows.size() + spec.pageSize - 1) / spec.pageSize);
    }

    /** "2 <k> <page> <pages> <widths>" and its k "3" rows, from the rows the client has. */
    public List<String> page(int page) {
        int from = Math.min(rows.size(), Math.max(0, (page - 1) * spec.pageSize));
        int to = Math.min(rows.size(), from + spec.pageSize);
        List<String> out = new ArrayList<>();
        out.add("2 " + (to - from) + " " + page + " " + pages() + " " + widths());
        for (Alarm a : rows.subList(from, to))
            out.add("3 " + spec.typeId + " " + pairs(a));
        return out;
    }

    /** A new view: "32", the last page first (the client never asks for it), then the counts. */
    public List<String> refresh() {
        rows = compute();
        shown = true;
        List<String> out = new ArrayList<>();
        out.add("32");
        out.addAll(page(pages()));
        out.add(counts());
        return out;
    }

    /** Row messages for the alarms whose keys changed (added, changed or deleted), then counts. */
    public List<String> update(Collection<String> changed) {
        List<String> out = new ArrayList<>();
        if (!shown)
            return out;
        List<Alarm> now = compute();
        if (keys(now).equals(keys(rows))) {
            for (int i = 0; i < now.size(); i++)
                if (changed.contains(now.get(i).key))
                    out.add("30 " + i + " " + pairs(now.get(i)));
        } else {
            Set<String> stay = new HashSet<>(keys(now));
            List<String> have = keys(rows);
            for (int i = have.size() - 1; i >= 0; i--)
                if (changed.contains(have.get(i)) || !stay.contains(have.get(i)))
                    out.add("29 " + i + " " + have.remove(i));
            for (int i = 0; i < now.size(); i++)
                if (!have.contains(now.get(i).key))
                    out.add("31 " + i + " " + pairs(now.get(i)));
        }
        rows = now;
        if (!out.isEmpty())
            out.add(counts());
        return out;
    }

    private static List<String> keys(List<Alarm> list) {
        List<String> k = new ArrayList<>();
        for (Alarm a : list)
            k.add(a.key);
        return k;
    }

    /** "4 c1\007c2..." one count per status item of every group, over the current view. */
    public String counts() {
        List<Alarm> now = compute();
        StringBuilder sb = new StringBuilder("4 ");
        for (int i = 0; i < spec.status.size(); i++) {
            int n = 0;
            for (Alarm a : now)
                if (eval(spec.status.get(i).expr, a, null, null))
                    n++;
            sb.append(i > 0 ? "\007" : "").append(n);
        }
        return sb.toString();
    }

    public String pairs(Alarm a) {
        return store.pairs(a);
    }

    /** Column widths in characters: 0 for hidden fields, else the widest of label and values. */
    String widths() {
        StringBuilder sb = new StringBuilder();
        for (int f = 0; f < spec.fieldIds.size(); f++) {
            int w = 0;
            if (!spec.hidden.get(f)) {
                w = spec.labels.get(f).length() + 1;
                for (Alarm a : store.alarms.values())
                    w = Math.max(w, Math.min(60, a.value(spec.fieldIds.get(f), store).length() + 1));
            }
            sb.append(f > 0 ? "\007" : "").append(spec.fieldIds.get(f)).append('\007').append(w);
        }
        return sb.toString();
    }
}
