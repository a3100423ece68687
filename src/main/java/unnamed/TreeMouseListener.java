/*
 * Lets the user expand or collapse TreeGrid rows in two ways: a plain mouse press on a row's
 * expander, and a double-click table event handled by handleTableEvent. Both paths call
 * setRowExpanded with the same flags, and the other mouse callbacks do nothing.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class TreeMouseListener
        implements MouseListener, TableEventListener {
    public TreeGrid tree;

    public TreeMouseListener(TreeGrid tree) {
        this.tree = tree;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        if (tree.debugLevel > 1)
            System.out.println("Tree: Mouse pressed");
        // Presses with Shift or Ctrl held are left alone here, so they never change expansion.
        if (e.isShiftDown() || e.isControlDown())
            return;
        if (!tree.isOnExpander(e.getX(), e.getY()))
            return;
        CellAddress addr = tree.cellAddressAt(e.getX(), e.getY());
        tree.setRowExpanded(addr.row, e, false, true, true);
        if (tree.debugLevel > 1)
            System.out.println("Tree: Mouse pressed exit");
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Only SELECT_ACTIVATED (5017, a double click) on row type 1 and column type 1 toggles
     * expansion.
     */
    public void handleTableEvent(TableEvent e) {
        if (e.getID() != 5017)
            return;
        if (e.rowType != 1)
            return;
        if (e.columnType != 1)
            return;
        tree.setRowExpanded(e.row, e, false, true, true);
    }
}
