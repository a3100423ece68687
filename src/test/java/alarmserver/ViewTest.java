package alarmserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The stand-in server's rules the browser jobs rest on: filters, paging, counts, pushes. */
class ViewTest {
    static final String ALL = "1 20 13 f_crit\007f_maj\007f_min\007f_warn\007f_norm\007f_acked\007f_unacked\007"
        + "f_hot\007f_src=\007f_msg=\007f_least=*\007f_nodes=0\007f_time>0\007";
    Store store;

    @BeforeEach
    void setUp() throws IOException {
        Spec spec = new Spec(Files.readString(Path.of("stubs/alarmserver/alarms.spec")));
        store = new Store(spec, ZoneId.of("UTC"), List.of("A", "B"));
    }

    Alarm add(String key, String category, String severity, String ack, String time, String source) {
        Alarm a = Alarm.parse(key + "|" + category + "|" + severity + "|" + ack + "|2026-12-17 " + time + "|"
            + source + "|text from " + source + "|-|Ev|e=.1|6|1|1", store.zone);
        store.add(a);
        return a;
    }

    List<String> keys(View v) {
        List<String> k = new ArrayList<>();
        for (Alarm a : v.compute())
            k.add(a.key);
        return k;
    }

    View view(String filter) {
        View v = new View(store, "A");
        v.filter(filter);
        return v;
    }

    @Test
    void checkboxesOfOneGroupAreOredAndGroupsAreAnded() {
        add("1", "A", "Critical", "N", "10:00:00", "db1");
        add("2", "A", "Major", "Y", "10:01:00", "db2");
        add("3", "A", "Minor", "N", "10:02:00", "web1");
        add("4", "B", "Critical", "N", "10:03:00", "db1");
        assertEquals(List.of("1", "2", "3"), keys(view(ALL)));
        assertEquals(List.of("1"), keys(view("1 20 3 f_crit\007f_maj\007f_unacked\007")));
        assertEquals(List.of("1"), keys(view("1 20 4 f_crit\007f_maj\007f_min\007f_hot\007")));
        assertEquals(List.of(), keys(view("1 20 2 f_acked\007f_unacked\007")));
    }

    @Test
    void textChoiceListAndDateItemsRestrictTheView() {
        add("1", "A", "Critical", "N", "10:00:00", "db1");
        add("2", "A", "Major", "N", "11:00:00", "DB2");
        add("3", "A", "Minor", "N", "12:00:00", "web1");
        String boxes = "f_crit\007f_maj\007f_min\007f_warn\007f_norm\007f_acked\007f_unacked\007";
        assertEquals(List.of("1", "2"), keys(view("1 20 8 " + boxes + "f_src=db\007")));
        assertEquals(List.of("1", "2"), keys(view("1 20 8 " + boxes + "f_least=Major\007")));
        long eleven = 1797505200L; // 2026-12-17 11:00:00 UTC
        assertEquals(List.of("2", "3"), keys(view("1 20 8 " + boxes + "f_time>=" + eleven + "\007")));
        assertEquals(List.of(), keys(view("1 20 8 " + boxes + "f_time=" + (eleven - 86400) + "\007")));
        View list = view("1 20 8 " + boxes + "f_nodes=2\007");
        assertEquals(false, list.listItem("39 f_nodes web1"));
        assertEquals(true, list.listItem("39 f_nodes db1"));
        assertEquals(List.of("1", "3"), keys(list));
    }

    @Test
    void aNewViewSendsTheLastPageFirstThenTheCounts() {
        for (int i = 10; i < 55; i++)
            add("" + i, "A", i % 3 == 0 ? "Critical" : "Normal", i < 20 ? "Y" : "N", "10:" + i + ":00", "n" + i);
        View v = view(ALL);
        List<String> out = v.refresh();
        assertEquals("32", out.get(0));
        assertTrue(out.get(1).startsWith("2 5 3 3 fld_ack\007"), out.get(1));
        assertTrue(out.get(2).startsWith("3 alarm fld_ack\007N\007") && out.get(2).contains("fld_num\00750\007"), out.get(2));
        assertEquals(8, out.size());
        assertEquals("4 15\0070\0070\0070\00730\00735", out.get(7));
        List<String> first = v.page(1);
        assertTrue(first.get(0).startsWith("2 20 1 3 "), first.get(0));
        assertEquals(21, first.size());
        assertTrue(first.get(1).contains("fld_num\00710\007"), first.get(1));
    }

    @Test
    void eachChangeReachesTheViewAsRowMessages() {
        add("1", "A", "Critical", "N", "10:00:00", "db1");
        Alarm two = add("2", "A", "Major", "N", "10:01:00", "db2");
        add("3", "A", "Minor", "N", "10:02:00", "web1");
        View all = view(ALL);
        View open = view("1 20 7 f_crit\007f_maj\007f_min\007f_warn\007f_norm\007f_unacked\007f_hot\007");
        all.refresh();
        open.refresh();
        two.acked = true;
        assertEquals(List.of("30 1 " + store.pairs(two), all.counts()), all.update(List.of("2")));
        assertEquals(List.of("29 1 2", open.counts()), open.update(List.of("2")));

        all.sort("57 1 1 enum:severity");
        all.refresh();
        two.severity = "Normal";
        assertEquals(List.of("29 1 2", "31 2 " + store.pairs(two), all.counts()), all.update(List.of("2")));

        Alarm four = add("4", "A", "Warning", "N", "10:03:00", "db4");
        assertEquals(List.of("31 2 " + store.pairs(four), open.counts()), open.update(List.of("4")));
        store.alarms.remove("1");
        assertEquals(List.of("29 0 1", open.counts()), open.update(List.of("1")));
        assertEquals(List.of(), view(ALL).update(List.of("3")));
    }
}
