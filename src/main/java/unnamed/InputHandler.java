/*
 * Routes key, mouse and focus events to the owning EditorCanvas. Tab, Right and Down move focus
 * forward, and Left and Up move it backward. Space and Enter activate the focused item, if there
 * is one. A mouse press marks the canvas focused before passing the event on. Focus changes flip
 * the same flag and then redraw only the focused item.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class InputHandler implements KeyListener, MouseListener, FocusListener {
	public EditorCanvas owner;

	public InputHandler(EditorCanvas owner) {
		this.owner = owner;
	}

	public void keyPressed(KeyEvent key) {
		switch (key.getKeyCode()) {
		case KeyEvent.VK_TAB:
			owner.moveFocus(true, key);
			break;
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_UP:
			owner.moveFocus(false, key);
			break;
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_DOWN:
			owner.moveFocus(true, key);
			break;
		case KeyEvent.VK_SPACE:
		case KeyEvent.VK_ENTER:
			// With no focused item, Space and Enter are ignored.
			if (owner.focusedItem != null) owner.activateItem(owner.focusedItem, true);
			break;
		}
	}

	public void keyReleased(KeyEvent key) {}

	public void keyTyped(KeyEvent key) {}

	public void mouseClicked(MouseEvent mouse) {}

	public void mouseEntered(MouseEvent mouse) {}

	public void mouseExited(MouseEvent mouse) {}

	public void mousePressed(MouseEvent mouse) {
		owner.focused = true;
		// The flag is set first, so the press is handled with the canvas already marked focused.
		owner.handleMousePress(mouse);
	}

	public void mouseReleased(MouseEvent mouse) {}

	public void focusGained(FocusEvent e) {
		owner.focused = true;
		// Repaint the focused item
		if (owner.focusedItem != null && owner.isShowing()) {
			// Draws straight away through a fresh Graphics rather than queueing a repaint; that
			// context is disposed after one item is painted.
			Graphics g = owner.getGraphics();
			owner.paintItem(g, owner.focusedItem);

			g.dispose();
		}
	}	

	public void focusLost(FocusEvent e) {
		owner.focused = false;
		// Repaint the focused item
		if (owner.focusedItem != null && owner.isShowing()) {
			Graphics g = owner.getGraphics();
			owner.paintItem(g, owner.focusedItem);

			g.dispose();
		}
	}
}
