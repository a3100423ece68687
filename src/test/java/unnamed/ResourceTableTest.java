/*
 * Checks how attribute tables turn a name/value pair into a PropertyList entry: the id and type
 * found for the name, whether the value fits that type, and constant names mapped to integers.
 * BufferedPanel applies such pairs through setProperty.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Graphics;

import org.junit.jupiter.api.Test;

class ResourceTableTest {

    /** Converts one name/value pair through the table and returns the list's entry. */
    static AttributeValue convert(ResourceTable table, String name, Object value) {
        PropertyList list = new PropertyList();
        list.putValue(name, value);
        table.convertAll(list);
        return list.getEntry(0);
    }

    @Test
    void namesGetTheirIdAndTypeInTheListEntry() {
        TreeProperties table = new TreeProperties();
        AttributeValue av = convert(table, "rowLevel", 2);
        assertEquals(271, av.id);
        assertEquals(1, av.type);
        assertTrue(av.resolved);
        assertEquals(3, convert(table, "font", new Font("SansSerif", Font.PLAIN, 12)).id);
        // The list entry is its own object, not the table's entry for the name.
        assertNotSame(table.find("rowLevel"), av);

        AttributeValue unknown = convert(table, "noSuchAttribute", 1);
        // An unknown name stays in the list unresolved, with id 0.
        assertFalse(unknown.resolved);
        assertEquals(0, unknown.id);
    }

    @Test
    void eachTypeAcceptsItsValueAndRefusesOthers() {
        TableAttributes t = new TableAttributes();
        assertTrue(convert(t, "rows", 3).resolved);
        // Integer attributes take only Integer values, not numeric strings, and booleans likewise
        // take only Boolean.
        assertFalse(convert(t, "rows", "3").resolved);
        assertTrue(convert(t, "cellString", "x").resolved);
        assertTrue(convert(t, "layoutFrozen", true).resolved);
        assertFalse(convert(t, "layoutFrozen", "true").resolved);
        assertTrue(convert(t, "cellFont", new Font("SansSerif", Font.PLAIN, 12)).resolved);
        // Colours accept a "#rrggbb" string, converted to a Color, but not a colour name. Images
        // accept null but not a file name.
        assertEquals(Color.white, convert(t, "cellBackground", "#ffffff").value);
        assertFalse(convert(t, "cellBackground", "white").resolved);
        assertTrue(convert(t, "cellImage", null).resolved);
        assertFalse(convert(t, "cellImage", "img.gif").resolved);
        assertTrue(convert(t, "userObject", new Object()).resolved);
    }

    @Test
    void constantNamesBecomeIntegers() {
        TableAttributes t = new TableAttributes();
        AttributeValue av = convert(t, "selectionPolicy", "SELECT_NONE");
        // SELECT_NONE converts to 0, and the entry's type becomes 1, the integer type seen for
        // rowLevel.
        assertEquals(0, av.value);
        assertEquals(1, av.type);
        assertEquals(1, convert(t, "horizontalSizePolicy", "SIZE_TO_FIT").value);
        assertEquals(3, convert(t, "rowType", 3).value);
        assertFalse(convert(t, "selectionPolicy", "SELECT_ALL").resolved);
        assertEquals(1, convert(new TabAttributes(), "tabPlacement", "TABS_ON_BOTTOM").value);
    }

    @Test
    void panelAppliesBaseNamesAndSkipsUnconvertibleValues() {
        BufferedPanel p = new BufferedPanel() {
            public void drawContent(Graphics g, Rectangle clip) { }
        };
        p.setProperty("background", "#00ff00");
        assertEquals(Color.green, p.getProperty("background"));
        // "green" does not convert, so it is skipped and the background set just before stays.
        p.setProperty("background", "green");
        assertEquals(Color.green, p.getBackground());
    }
}
