/*
 * Parses a fixed spec text through ConfigReader and checks each section it fills: colours, enum
 * colours and images, the alarm event type with its page size and fields, filter groups, menus,
 * actions and buttons. Only the first event type and the first entries of its lists are inspected,
 * reached by casting the Vector elements.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

import hp.ov.jalarm.ActionItem;

class ConfigReaderTest {

    /**
     * Counts lead the sections: "3" on the first line brings three colours, and "2" on the fields
     * line brings the two fields read back below.
     */
    static final String SPEC =
        "3 c_red 0 red c_tan 1 210 180 140 c_odd 0 mauve\n"
        + "1 severity 2 Critical COLOR c_red Normal NONE NULL\n"
        + "1 alarm 50 fld_num NULL\n"
        + "2 VISIBLE enum:severity fld_sev \"Severity\" NULL NULL SHOWTEXT NOUUID\n"
        + "  HIDDEN fld_num fld_num \"Number\" NULL NULL NOSHOWTEXT UUID\n"
        + "0 0\n"
        + "1 Ack_Filter \"Acknowledgement\" 2 ack_yes Acked NOTENTRY fld_ack Y == EOFE\n"
        + "  src_text \"Source:\" ENTRY fld_src \"\" == EOFE\n"
        + "1 menubar \"Alarm Browser\" 1 File 2 \"Close\" EXIT ACTION NULL NULL SEPARATOR 0\n"
        + "1 ACK_SEL JAVACLASSPERSELECTED hp.ov.jalarm.AcknowledgeSelectedAction 1 fld_num 1 root\n"
        + "1 \"Ack\" ack.gif ACK_SEL \"Acknowledge\"\n";

    @Test
    void readsTheSpecSections() {
        ConfigReader cfg = new ConfigReader(new BufferedReader(new StringReader(SPEC)));

        assertEquals(Color.red, cfg.getColor("c_red"));
        // A colour written as 1 and three numbers is read as RGB, here 210, 180, 140, while the 0
        // form takes a colour name.
        assertEquals(new Color(210, 180, 140), cfg.getColor("c_tan"));
        // mauve is a name the reader is expected not to know, so this colour falls back to black.
        assertEquals(Color.black, cfg.getColor("c_odd"));
        // Critical was declared with COLOR c_red, so its enum colour resolves through the colour
        // table to red.
        assertEquals(Color.red, cfg.getEnumColor("Critical"));
        assertTrue(cfg.hasEnumImage("severity"));

        EventType type = (EventType)cfg.getEvents().elementAt(0);
        assertEquals(50, type.getPageSize());
        FieldItem sev = (FieldItem)type.getFieldList().elementAt(0);
        FieldItem num = (FieldItem)type.getFieldList().elementAt(1);
        // The name carries the enum marker, the type the field id; the UUID flag marks the key.
        assertTrue(sev.isEnumFor(cfg));
        assertEquals("fld_sev", sev.getType());
        assertFalse(sev.isUuid());
        assertFalse(num.isEnumFor(cfg));
        assertTrue(num.isUuid() && num.isHidden());

        FilterGroup group = (FilterGroup)type.getFilterGroups().elementAt(0);
        assertEquals("Acknowledgement", group.getDescription());
        // ack_yes is declared NOTENTRY and src_text ENTRY, and they read back as states 1 and 2.
        assertEquals(1, ((FilterItem)group.getFilters().elementAt(0)).getState());
        assertEquals(2, ((FilterItem)group.getFilters().elementAt(1)).getState());

        MenuList file = (MenuList)((MenuGroup)type.getMenuGroups().elementAt(0)).getItems().elementAt(0);
        assertEquals("File", file.getName());
        assertEquals("EXIT", ((MenuItemSpec)file.getItems().elementAt(0)).getCommand());
        // The second File item is the SEPARATOR entry, which reads back as type 2.
        assertEquals(2, ((MenuItemSpec)file.getItems().elementAt(1)).getType());

        ActionItem action = (ActionItem)type.getActions().elementAt(0);
        assertEquals("hp.ov.jalarm.AcknowledgeSelectedAction", action.getActionString());
        assertEquals("fld_num", action.getFieldIDs().elementAt(0));
        assertEquals("root", action.getUserIDs().elementAt(0));
        assertEquals("ACK_SEL", ((ButtonItem)type.getButtons().elementAt(0)).getCommand());
    }
}
