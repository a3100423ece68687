/*
 * Parses one pipe-separated line into an alarm, rejecting lines that do not have 13 columns and
 * keys that are empty, "0" or contain whitespace. value replaces bells and bars in a field's text,
 * and details builds 14 values from the enterprise name=oid pair and the generic trap number.
 */
package alarmserver;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in alarm server: one alarm of its in-memory store, read from one line of its data file
 * (stubs/alarmserver/alarms.txt; the columns are named at the top of that file).
 */
public class Alarm {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] GENERIC = {"coldStart", "warmStart", "linkDown", "linkUp",
        "authenticationFailure", "egpNeighborLoss", "enterpriseSpecific"};

    public String key, category, severity, source, message, parent, event, enterprise, object;
    public boolean acked;
    public long time;                  // epoch seconds
    public int generic, specific;

    /** key|category|severity|ack|time|source|message|parent|event|enterprise=oid|generic|specific|object */
    public static Alarm parse(String line, ZoneId zone) {
        String[] c = line.split("\\|", -1);
        if (c.length != 13)
            throw new IllegalArgumentException("13 columns expected, got " + c.length + ": " + line);
        Alarm a = new Alarm();
        a.key = c[0].trim();
        if (a.key.isEmpty() || a.key.equals("0") || a.key.matches(".*\\s.*"))
            throw new IllegalArgumentException("bad key: '" + a.key + "'");
        a.category = c[1].trim();
        a.severity = c[2].trim();
        a.acked = c[3].trim().equals("Y");
        a.time = LocalDateTime.parse(c[4].trim(), TIME).atZone(zone).toEpochSecond();
        a.source = c[5].trim();
        a.message = c[6].trim();
        a.parent = c[7].trim();
        a.event = c[8].trim();
        a.enterprise = c[9].trim();
        a.generic = Integer.parseInt(c[10].trim());
        a.specific = Integer.parseInt(c[11].trim());
        a.object = c[12].trim();
        return a;
    }

    public Alarm copy() {
        Alarm a = new Alarm();
        a.key = key; a.category = category; a.severity = severity; a.acked = acked; a.time = time;
        a.source = source; a.message = message; a.parent = parent; a.event = event;
        a.enterprise = enterprise; a.generic = generic; a.specific = specific; a.object = object;
        return a;
    }

    /** The text of a field as the client shows it; never empty (an empty value shifts columns). */
    public String value(String fieldId, Store store) {
        String v;
        switch (fieldId) {
            case "fld_ack": v = acked ? "Y" : "N"; break;
            case "fld_cor": v = String.valueOf(store.correlated(key).size() - 1); break;
            case "enum:severity": case "fld_sev": v = severity; break;
            case "fld_date": v = TIME.format(java.time.Instant.ofEpochSecond(time).atZone(store.zone)); break;
            case "fld_src": v = source; break;
            case "fld_desc": v = message; break;
            case "fld_num": v = key; break;
            case "fld_catg": v = category; break;
            default: v = "";
        }
        v = v.replace('\007', ' ').replace('|', '/');
        return v.isEmpty() ? " " : v;
    }

    /** The 14 values of a details reply (DetailsReader field numbers 0 to 13). */
    public String[] details(Store store) {
        String entName = enterprise.contains("=") ? enterprise.substring(0, enterprise.indexOf('=')) : enterprise;
        String entOid = enterprise.substring(enterprise.indexOf('=') + 1);
        String gen = generic >= 0 && generic < GENERIC.length ? GENERIC[generic] : String.valueOf(generic);
        String id = generic == 6 ? entName + ".0." + specific : "snmpTraps." + (generic + 1);
        String idn = generic == 6 ? entOid + ".0." + specific : ".1.3.6.1.6.3.1.1.5." + (generic + 1);
        int under = store.correlated(key).size() - 1;
        String desc = message + "\007Received " + value("fld_date", store) + " from " + source
            + "\007" + under + " correlated alarm" + (under == 1 ? "" : "s")
            + (acked ? "\007Acknowledged" : "\007Not acknowledged");
        return new String[] {event, severity, source, id, idn, gen, String.valueOf(specific),
            "0x" + Integer.toHexString(specific), entName, entOid, object, desc, key, category};
    }
}
