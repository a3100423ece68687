package hp.ov.jalarm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

import unnamed.ConfigReader;
import unnamed.EventType;

class EventBrowserTest {

    static final String SPEC = "1 c_red 0 red 1 severity 1 Critical COLOR c_red 1 alarm 50 fld_num NULL\n"
        + "3 VISIBLE enum:severity fld_sev \"Severity\" NULL NULL SHOWTEXT NOUUID\n"
        + "  VISIBLE fld_src fld_src \"Source\" NULL NULL NOSHOWTEXT NOUUID\n"
        + "  HIDDEN fld_num fld_num \"Number\" NULL NULL NOSHOWTEXT UUID\n"
        + "0 0 0 0 0 0\n";

    @Test
    void rowsAreReadByFieldIdAndKeyColumn() {
        ConfigReader cfg = new ConfigReader(new BufferedReader(new StringReader(SPEC)));
        EventType type = (EventType)cfg.getEvents().elementAt(0);
        EventBrowser eb = new EventBrowser("127.0.0.1", 0, cfg, false, "7", "Status Alarms", null);
        eb.frame = new Frame();
        eb.frame.addNotify();
        eb.createEventTable(type.getFieldList(), type.getId());
        eb.handleMessage("2 1 1 1 fld_sev\0078\007fld_src\00720\007fld_num\0076");
        eb.handleMessage("3 alarm fld_sev\007Critical\007fld_src\007host-a\007fld_num\00717");
        eb.table.selectRow(0, false);

        assertEquals("Status Alarms", eb.getName());
        assertArrayEquals(new String[] {"17"}, eb.getNames());
        assertArrayEquals(new String[] {"host-a"}, eb.getValues("fld_src"));
        assertEquals("Critical", eb.getCellValue(0, "fld_sev"));
        // The enum's image lands in the column isEnumFor reserved before its text.
        assertNotNull(eb.table.getCellValue(0, 0, "cellImage"));
        assertNull(eb.table.getCellValue(0, 2, "cellImage"));
        eb.frame.dispose();
    }
}
