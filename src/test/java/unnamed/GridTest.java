/*
 * Fills a Grid with three pipe-separated columns and checks row text splitting, row deletion,
 * insertion by append-and-move, selection, simple column widths, key sorting and the painted
 * cells. eventTable applies the structure and the cell defaults in two property passes, then adds
 * rows and writes their text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** The grid filled the way EventBrowser.createEventTable and updateRows fill it. */
class GridTest {

    static Grid eventTable(int rows) {
        Grid table = new Grid();
        // With this Scaler handed to setLicenseCheck, the grid accepts rows:
        // theHandedOverKeyLetsRowsIn adds 200 of them.
        table.setLicenseCheck(new Scaler());
        PropertyList props = new PropertyList();
        props.putValue("selectionPolicy", "SELECT_MULTIPLE_ROW");
        props.putInt("headingRows", 1);
        props.putInt("columns", 3);
        props.putInt("columnWidth", 25);
        table.applyProperties(props);
        // Cleared so that the second pass applies only the cell defaults and not the structure
        // again.
        props.clear();
        props.putBoolean("cellDefaults", true);
        props.putValue("cellBackground", "#ffffff");
        props.putValue("cellFont", new Font("SansSerif", Font.PLAIN, 12));
        props.putInt("rowType", 3);
        props.putInt("columnType", 3);
        table.applyProperties(props);
        table.addRows(rows);
        for (int k = 0; k < rows; k++)
            table.setRowText(k, "r" + k + "|host" + k + "|text " + k);
        return table;
    }

    static String text(Grid table, int row, int col) {
        return (String) table.getCellValue(row, col, "cellString");
    }

    @Test
    void rowTextIsSplitIntoCells() {
        Grid table = eventTable(2);
        assertEquals("r1", text(table, 1, 0));
        assertEquals("host1", text(table, 1, 1));
        assertEquals("text 1", text(table, 1, 2));
        table.setRowText(0, "a||b");
        // An empty field between two bars still takes its column, so b lands in column 2.
        assertEquals("", text(table, 0, 1));
        assertEquals("b", text(table, 0, 2));
        // a backslash that ends the text is kept as it is
        table.setRowText(1, "a|b|C:\\temp\\");
        assertEquals("C:\\temp\\", text(table, 1, 2));
    }

    @Test
    void rowsAreInsertedDeletedAndReplaced() {
        Grid table = eventTable(3);
        // Removes row 1 of three, so the former row 2 moves up to index 1.
        table.deleteRows(1, 1, 1);
        assertEquals(2, table.getIntValue("rows"));
        assertEquals("r2", text(table, 1, 0));
        // EventBrowser.insertRow: append, move the new row to index 1, then write it
        table.addRows(1);
        table.moveRows(2, 1, 2 - 1);
        table.setRowText(1, "new|h|t");
        assertEquals("r0", text(table, 0, 0));
        assertEquals("new", text(table, 1, 0));
        assertEquals("r2", text(table, 2, 0));
        table.setRowText(2, "changed|h|t");
        assertEquals("changed", text(table, 2, 0));
    }

    @Test
    void selectionOfSeveralRowsIsKeptAcrossAnUpdate() {
        Grid table = eventTable(4);
        table.selectRow(1, false);
        table.selectRow(3, false);
        int[] sel = table.getSelectedRows();
        table.deselectAllRows(false);
        // With nothing selected, getSelectedRows gives null, not an empty array.
        assertNull(table.getSelectedRows());
        for (int i = 0; i < sel.length; i++)
            table.selectRow(sel[i], false);
        assertArrayEquals(new int[] {1, 3}, table.getSelectedRows());
    }

    @Test
    void simpleWidthsInCharactersAndPixels() {
        Grid table = eventTable(1);
        PropertyList props = new PropertyList();
        props.putValue("simpleWidths", "3c 8c 40p");
        table.applyProperties(props);
        BarStyle style = table.getCell(1, 0).getStyle();
        assertTrue(style.textWidth > 0);
        // A c width counts characters of the cell's textWidth plus 4 pixels, so with a textWidth
        // of 7, 3c gives 25. A p width is taken as pixels.
        assertEquals(4 + 3 * style.textWidth, table.getColumnWidth(0));
        assertEquals(4 + 8 * style.textWidth, table.getColumnWidth(1));
        assertEquals(40, table.getColumnWidth(2));
    }

    @Test
    void cellsSortByTheHashCodeOfTheirKey() {
        KeyedItemList list = new KeyedItemList();
        for (String key : new String[] {"Status Alarms", "Normal", "Critical", "Warning"})
            list.add(new Cell() {
                public Object getKey() { return key; }
            });
        // The assertion uses a strict less-than, so it also requires the four keys' hash codes to
        // differ.
        list.quickSort(0, list.count());
        for (int i = 1; i < list.count(); i++)
            assertTrue(list.getCell(i - 1).getKey().hashCode() < list.getCell(i).getKey().hashCode());
    }

    @Test
    void theHandedOverKeyLetsRowsIn() {
        Grid table = eventTable(0);
        table.addRows(200);
        assertEquals(200, table.getIntValue("rows"));
    }

    @Test
    void cellsCoverTheirAreaAndShowTheSelection() {
        Grid table = eventTable(3);
        table.setBounds(0, 0, 400, 200);
        table.doLayout();
        table.selectRow(1, false);
        BufferedImage img = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        // The magenta fill marks every pixel that drawContent leaves unpainted.
        g.setColor(Color.magenta);
        g.fillRect(0, 0, 400, 200);
        table.drawContent(g, new Rectangle(0, 0, 400, 200));
        // cellRect counts the heading row, so grid row 1 is content row 0 and grid row 2 is the
        // selected content row 1.
        Rectangle plain = table.cellRect(1, 2, true);
        Rectangle selected = table.cellRect(2, 2, true);
        assertEquals(0xffffff, img.getRGB(plain.x + plain.width - 2, plain.y + 1) & 0xffffff);
        assertEquals(table.selectionColor.getRGB() & 0xffffff,
            img.getRGB(selected.x + selected.width - 2, selected.y + 1) & 0xffffff);
        // Scans both cells' columns from the top of the plain cell to the bottom of the selected
        // one, so a gap between the rows would show up as magenta.
        for (int x = plain.x; x < plain.x + plain.width; x++)
            for (int y = plain.y; y < selected.y + selected.height; y++)
                assertNotEquals(Color.magenta.getRGB(), img.getRGB(x, y));
    }
}
