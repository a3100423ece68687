/*
 * Turns keyboard, mouse, focus, action and scrollbar events into calls on one Grid. Keys and
 * clicks become numeric codes passed to moveCursor, handleSelection and startEdit. Focus changes
 * toggle cellActive. Scrollbar changes update topRow, leftCol or scrollOffset and then invalidate
 * layout and drawing. Key handling depends on the event source: keys from the grid or its focus
 * canvas navigate, while keys from the editor end the edit before moving. All state lives in the
 * Grid; this listener only holds the reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

// moveCursor, handleSelection and startEdit take the grid's numeric action codes
public class GridInputListener implements KeyListener,MouseListener,MouseMotionListener,FocusListener,ActionListener,AdjustmentListener
{
    public Grid grid;

    public GridInputListener(Grid g)
    {
	super();
	grid = g;
    }
    
    public void keyTyped(KeyEvent e)
    {
    }
    
    public void keyPressed(KeyEvent e)
    {
	boolean shift = e.isShiftDown(), control = e.isControlDown();

	// The grid and its focus canvas share one keymap; a key combination without a matching branch
	// reaches break and does nothing.
	if ((e.getSource() == grid) || (e.getSource() == grid.focusCanvas)) {
	    switch (e.getKeyCode()) {
	    case KeyEvent.VK_ESCAPE:
		break;
	    // Tab and Shift+Tab reuse the codes of plain Right (15) and plain Left (10).
	    case KeyEvent.VK_TAB:
		if (!control && !shift) {
		    grid.moveCursor(15, e);
		    return;
		} else if (!control && shift) {
		    grid.moveCursor(10, e);
		    return;
		}
		break;
	    case KeyEvent.VK_ENTER:
		if (!control && !shift) {
		    grid.handleSelection(1, e);
		    return;
		}
		break;
	    case KeyEvent.VK_LEFT:
		// CHECK for any modifiers
		if (!control && !shift) {
		    grid.moveCursor(10, e);
		    return;
		} else if (!control && shift) {
		    grid.moveCursor(3, e);
		    return;
		} else if (control && !shift) {
		    grid.moveCursor(12, e);
		    return;
		}
		break;
	    case KeyEvent.VK_RIGHT:
		// CHECK for any modifiers
		if (!control && !shift) {
		    grid.moveCursor(15, e);
		    return;
		} else if (!control && shift) {
		    grid.moveCursor(8, e);
		    return;
		} else if (control && !shift) {
		    grid.moveCursor(13, e);
		    return;
		}
		break;
	    case KeyEvent.VK_DOWN:
		// CHECK for any modifiers
		if (!control && !shift) {
		    grid.moveCursor(1, e);
		    return;
		}
		else if (!control && shift) {
		    grid.moveCursor(2, e);
		    return;
		}
		else if (control && !shift) {
		    grid.moveCursor(11, e);
		    return;
		}
		break;
	    case KeyEvent.VK_UP:
		// CHECK for any modifiers
		if (!control && !shift) {
		    grid.moveCursor(22, e);
		    return;
		}
		else if (!control && shift) {
		    grid.moveCursor(9, e);
		    return;
		}
		else if (control && !shift) {
		    grid.moveCursor(14, e);
		    return;
		}
		break;
	    // Plain Page Up passes 14, the same code as Ctrl+Up, and Ctrl+Page Up passes 12, like
	    // Ctrl+Left; Page Down mirrors this with 11 and 13.
	    case KeyEvent.VK_PAGE_UP:
		// CHECK for any modifiers
		if (!control && !shift) {
		    grid.moveCursor(14, e);
		    return;
		}
		else if (!control && shift) {
		    grid.moveCursor(7, e);
		    return;
		}
		else if (control && !shift) {
		    grid.moveCursor(12, e);
		    return;
		}
		else if (control && shift) {
		    grid.moveCursor(5, e);
		    return;
		}
		break;
	    case KeyEvent.VK_PAGE_DOWN:
		// CHECK for any modifiers
		if (!control && !shift) {
		    grid.moveCursor(11, e);
		    return;
		}
		else if (!control && shift) {
		    grid.moveCursor(4, e);
		    return;
		}
		else if (control && !shift) {
		    grid.moveCursor(13, e);
		    return;
		}
		else if (control && shift) {
		    grid.moveCursor(6, e);
		    return;
		}
		break;
	    case KeyEvent.VK_HOME:
		// CHECK for any modifiers
		if (!control && !shift) {
		    grid.moveCursor(20, e);
		    return;
		}
		else if (control && !shift) {
		    grid.moveCursor(21, e);
		    return;
		}
		break;
	    case KeyEvent.VK_END:
		// CHECK for any modifiers
		if (!control && !shift) {
		    grid.moveCursor(16, e);
		    return;
		}
		else if (control && !shift) {
		    grid.moveCursor(17, e);
		    return;
		}
		break;
	    case KeyEvent.VK_SPACE:
		// CHECK for any modifiers
		if (!control && !shift) {
		    grid.handleSelection(2, e);
		    return;
		} else if (!control && shift) {
		    grid.handleSelection(3, e);
		    return;
		} else if (control && !shift) {
		    grid.handleSelection(0, e);
		    return;
		}
		break;
	    case KeyEvent.VK_F2:
		grid.startEdit(5,e);
		return;
	    // Any non-action key not matched above is consumed and starts an edit with code 2; action
	    // keys, such as arrows with unhandled modifiers, fall through.
	    default:
		if (!e.isActionKey()) {
		    e.consume();
		    grid.startEdit(2,e);
		    return;
		}
		break;
	    }
	}
	else if (e.getSource() == grid.editor) {
	    // In the editor, Escape passes 3 and each navigation key passes 4 before moving; every
	    // handled path consumes the key event.
	    switch (e.getKeyCode()) {
	    case KeyEvent.VK_ESCAPE:
		grid.startEdit(3,e);
		e.consume();
		return;
	    case KeyEvent.VK_TAB:
		if (!control && !shift) {
		    // Code 4 is the same code actionPerformed sends when the editor fires an action.
		    grid.startEdit(4,e);
		    grid.moveCursor(15, e);
		    e.consume();
		    return;
		}
		else if (!control && shift) {
		    grid.startEdit(4,e);
		    grid.moveCursor(10, e);
		    e.consume();
		    return;
		}
		break;
	    case KeyEvent.VK_DOWN:
		// CHECK for any modifiers
		if (!control && !shift) {
		    grid.startEdit(4,e);
		    grid.moveCursor(1, e);
		    e.consume();
		    return;
		}
		break;
	    case KeyEvent.VK_UP:
		// CHECK for any modifiers
		if (!control && !shift) {
		    grid.startEdit(4,e);
		    grid.moveCursor(22, e);
		    e.consume();
		    return;
		}
		break;
	    }
	}
    }

    public void keyReleased(KeyEvent e)
    {
	// Releasing Space sends selection code 4, the same code mouseReleased sends after the press
	// codes 2, 3 and 0.
	if ((e.getSource() == grid) || (e.getSource() == grid.focusCanvas)) {
	    switch (e.getKeyCode()) {
	    case KeyEvent.VK_SPACE:
		grid.handleSelection(4, e);
		return;
	    }
	}
    }

    public void mouseClicked(MouseEvent e)
    {
    }
    
    public void mouseEntered(MouseEvent e)
    {
    }
    
    public void mouseExited(MouseEvent e)
    {
    }
    
    public void mousePressed(MouseEvent e)
    {
	// Presses on a tree expander are left entirely to the TreeGrid, with no focus request and no
	// selection call.
	if (grid instanceof TreeGrid) {
	    TreeGrid tree = (TreeGrid)grid;
	    if (tree.isOnExpander(e.getX(), e.getY())) {
		// let tree grid handle this, no event
		return;
	    }
	}
	
	if (grid.debugLevel > 1)
	    System.out.println("Grid: Mouse pressed");
	
	// A third or later consecutive click is ignored; single and double clicks both select.
	if (e.getClickCount() > 2) return;
    
	// When BorderPainter.platform() returns 1, focus goes to the focus canvas instead of the grid;
	// keyPressed accepts both as sources.
	if (BorderPainter.platform() == 1)
	    grid.focusCanvas.requestFocus();
	else 
	    grid.requestFocus();
    
	boolean shift = e.isShiftDown(), control = e.isControlDown();
	
	// A Ctrl+Shift press requests focus but makes no selection call.
	if (!shift && !control) {
	    grid.handleSelection(2, e);
	    return;
	}
	else if (shift && !control) {
	    grid.handleSelection(3, e);
	    return;
	}
	else if (!shift && control) {
	    grid.handleSelection(0, e);
	    return;
	}
    }
    
    public void mouseReleased(MouseEvent e)
    {
	// Skipped for the same click counts that mousePressed skips.
	if (e.getClickCount() > 2) return;
    
	grid.handleSelection(4, e);
    }
    
    public void mouseDragged(MouseEvent e)
    {
	grid.handleMouseDrag(e);
    }
    
    public void mouseMoved(MouseEvent e)
    {
	grid.handleMouseMove(e);
    }
    
    public void focusGained(FocusEvent e)
    {
	// refreshCursor is called after the flag changes, so it sees the new value.
	grid.cellActive = true;
	grid.refreshCursor();
    }
    
    public void focusLost(FocusEvent e)
    {
	grid.cellActive = false;
	grid.refreshCursor();
    }
    
    public void actionPerformed(ActionEvent e)
    {
	// always commit on enter
	grid.startEdit(4,e);

    }
    
    public void adjustmentValueChanged (AdjustmentEvent e)
    {
	// NOTE: the scrolling itself happens through the pos -> visPos and visPos -> pos
	// translation, which changes leftCol and topRow to their new values.
	
	if (e.getSource() == grid.verticalScrollbar) {
	    // visPosToPos turns the scrollbar value back into a row; only a changed value triggers
	    // layout code 4 and invalidation code 2.
	    int val = grid.verticalScrollbar.getValue();

	    if (grid.debugLevel > 0)
		System.out.println("vsb.val: " + val);

	    // do not trigger events if we're outside of the scroll adjustment logic
	    if (val != grid.posToVisPos(grid.topRow, true)) {
		grid.topRow = grid.visPosToPos(val, true);

		// mark layout as invalid
		grid.scheduleLayout(4);
		
		// mark on-screen rows as invalid to force repaint
		grid.invalidateArea(2, 0,0);
	    }
	}
	else if (e.getSource() == grid.horizontalScrollbar && grid.hScrollActive) {
	    // While hScrollActive is set, the raw value goes straight into scrollOffset with no column
	    // conversion or layout scheduling; otherwise the value maps to leftCol, as for the
	    // vertical bar.
	    int val = grid.horizontalScrollbar.getValue();

	    if (grid.debugLevel > 0)
		System.out.println("hsb.val: " + val);
	    
	    grid.scrollOffset = val; 
	    grid.invalidateArea(1,0,0);
	}
	else if (e.getSource() == grid.horizontalScrollbar) {
	    int val = grid.horizontalScrollbar.getValue();

	    if (grid.debugLevel > 0)
		System.out.println("hsb.val: " + val);

	    // do not trigger events if we're outside of the scroll adjustment logic
	    if (val != grid.posToVisPos(grid.leftCol, false)) {
		grid.leftCol = grid.visPosToPos(val, false);

		// mark layout as invalid
		grid.scheduleLayout(2);

		grid.invalidateArea(1,0,0);
	    }
	}
    }
    

}
