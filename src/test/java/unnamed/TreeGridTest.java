/*
 * Builds TreeGrid rows from alarm priorities and checks levels, expander flags, connector
 * characters, collapsing and expanding, and the mouse toggles. Each content row's Settings spec
 * holds its level, hasChildren and expanded state. A row counts as shown when its height is above
 * zero.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class TreeGridTest {

    /** A tree with one heading row and one content row per priority, laid out at 400 by 300. */
    static TreeGrid tree(int... priorities) {
        TreeGrid grid = new TreeGrid();
        grid.setLicenseCheck(new Scaler());
        PropertyList ps = new PropertyList();
        ps.putInt("headingRows", 1);
        ps.putInt("columns", 2);
        grid.applyProperties(ps);
        AlarmRow[] rows = new AlarmRow[priorities.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new AlarmRow();
            rows[i].priority = priorities[i];
            // as ContributionReader marks them: hasChildren when the next row is deeper
            rows[i].hasChildren = i + 1 < priorities.length && priorities[i + 1] > priorities[i];
        }
        grid.setAlarmRows(rows, 0);
        grid.setSize(400, 300);
        grid.doLayout();
        return grid;
    }

    static Settings settings(TreeGrid grid, int row) {
        return (Settings) grid.getRow(1, row).getSpec();
    }

    static boolean shown(TreeGrid grid, int row) {
        // resolveRowIndex turns the content row number into the grid's row index.
        return grid.getRowHeight(grid.resolveRowIndex(1, row, false)) > 0;
    }

    @Test
    void rowsTakeTheirLevelFromThePriorityAndRaisedRowsExpand() {
        TreeGrid grid = tree(0, 1, 2, 2, 1);
        assertEquals(5, grid.scrollRowCount);
        // maxDepth here is 2, the deepest level.
        assertEquals(2, grid.maxDepth);
        int[] levels = {0, 1, 2, 2, 1};
        boolean[] expands = {true, true, false, false, false};
        for (int i = 0; i < 5; i++) {
            assertEquals(levels[i], settings(grid, i).level);
            assertEquals(expands[i], settings(grid, i).hasChildren);
            assertTrue(settings(grid, i).expanded);
            assertTrue(shown(grid, i));
        }
        // connectors per level slot: sibling below gives E, last sibling L, line through I
        assertEquals("O  ", new String(grid.rowFlags, 0, 3).replace('\0', ' '));
        assertEquals("EO ", new String(grid.rowFlags, 3, 3).replace('\0', ' '));
        // Each row takes maxDepth + 1 = 3 characters, so row 2 uses characters 6 to 8. Unused
        // slots hold zero chars, shown as spaces here.
        assertEquals("IEO", new String(grid.rowFlags, 6, 3));
        assertEquals("ILO", new String(grid.rowFlags, 9, 3));
        assertEquals("LO ", new String(grid.rowFlags, 12, 3).replace('\0', ' '));
        assertTrue(grid.getCell(1, 0) instanceof CellRenderer);
        // Content cells of column 0 are drawn by a CellRenderer of cellType 2, and heading cells
        // are not.
        assertEquals(2, grid.getCell(1, 0).getStyle().cellType);
        assertFalse(grid.getCell(0, 0) instanceof CellRenderer);
    }

    @Test
    void collapseHidesTheSubtreeAndExpandKeepsCollapsedChildrenClosed() {
        TreeGrid grid = tree(0, 1, 2, 3, 2, 1);
        // In 0, 1, 2, 3, 2, 1, collapsing row 2 hides only its child row 3.
        grid.setRowExpanded(2, null, false, true, true);
        assertFalse(shown(grid, 3));
        assertTrue(shown(grid, 4));

        grid.setRowExpanded(1, null, false, true, true);
        for (int row = 2; row <= 4; row++)
            assertFalse(shown(grid, row));
        assertTrue(shown(grid, 5));

        // Expanding row 1 again shows row 2, yet row 3 stays hidden because row 2 is still
        // collapsed.
        grid.setRowExpanded(1, null, false, true, true);
        assertTrue(shown(grid, 2));
        assertFalse(shown(grid, 3));
        assertTrue(shown(grid, 4));

        // a leaf does not toggle
        grid.setRowExpanded(5, null, false, true, true);
        assertTrue(settings(grid, 5).expanded);
    }

    @Test
    void aPressOnTheBoxOrADoubleClickToggleThatRow() {
        TreeGrid grid = tree(0, 1, 2, 1, 2);
        Rectangle rect = grid.cellRect(grid.resolveRowIndex(1, 3, false), 0, false);
        // The expander box starts one cellSpacing into column 0 of row 3, which has child row 4.
        // Two spacings further is off the box.
        int x = rect.x + grid.cellSpacing, y = rect.y + rect.height / 2;
        assertTrue(grid.isOnExpander(x, y));
        assertFalse(grid.isOnExpander(x + 2 * grid.cellSpacing, y));

        // A press on the box collapses only row 3 and leaves row 1 open.
        grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
        assertFalse(settings(grid, 3).expanded);
        assertTrue(settings(grid, 1).expanded);
        assertFalse(shown(grid, 4));

        // This TableEvent collapses row 1 and hides its child row 2.
        grid.dispatchEvent(new TableEvent(grid, 5017, 1, 1, 1, 1, null, null));
        assertFalse(settings(grid, 1).expanded);
        assertFalse(shown(grid, 2));
    }
}
