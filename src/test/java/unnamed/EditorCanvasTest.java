/*
 * Builds a three-page tab panel in a packed frame and drives it through its own mouse and key
 * listeners. The tests check which page is visible, which tab holds the focus and how the tab rows
 * are placed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EditorCanvasTest {

    Frame frame = new Frame();
    Panel[] pages = { new Panel(), new Panel(), new Panel() };

    /** Three pages in a packed (displayable, not shown) frame, set up as the filter dialog sets up its tabs. */
    EditorCanvas tabs(int perRow) {
        EditorCanvas tabs = new EditorCanvas();
        tabs.setProperty("font", new Font("SansSerif", Font.PLAIN, 12));
        tabs.setIntValue("tabsPerRow", perRow);
        tabs.add("Severity", pages[0]);
        tabs.add("Category", pages[1]);
        tabs.add("Time Received", pages[2]);
        frame.add(tabs);
        // pack makes the frame displayable and lays out the tabs, giving each ComponentLayout the
        // bounds that click aims at.
        frame.pack();
        return tabs;
    }

    /** Presses the mouse on tab n through the panel's registered listener. */
    static void click(EditorCanvas tabs, int n) {
        ComponentLayout tab = (ComponentLayout) tabs.items.elementAt(n);
        // Calls the first registered listener directly, so no event queue or visible window is
        // needed.
        tabs.getMouseListeners()[0].mousePressed(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, 0, 0,
                tab.x + tab.width / 2, tab.y + tab.height / 2, 1, false));
    }

    static void key(EditorCanvas tabs, int code) {
        tabs.getKeyListeners()[0].keyPressed(new KeyEvent(tabs, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    void assertShown(EditorCanvas tabs, int n) {
        assertEquals(n, tabs.getIntValue("activeTabNum"));
        for (int i = 0; i < pages.length; i++)
            assertEquals(i == n, pages[i].isVisible(), "page " + i);
    }

    @AfterEach
    void close() {
        frame.dispose();
    }

    @Test
    void firstPageShowsUntilATabIsClickedOrChosenByKey() {
        EditorCanvas tabs = tabs(5);
        assertShown(tabs, 0);
        click(tabs, 2);
        assertShown(tabs, 2);
        // arrows only move the focus; Enter switches
        key(tabs, KeyEvent.VK_LEFT);
        assertShown(tabs, 2);
        assertEquals(1, tabs.focusedItem.index);
        key(tabs, KeyEvent.VK_ENTER);
        assertShown(tabs, 1);
        assertEquals(pages[1].getY(), pages[0].getY());
        // All pages are laid out at one y, below the tab bar.
        assertTrue(pages[1].getY() >= tabs.barHeight());
    }

    @Test
    void focusWrapsAndTheActiveRowLiesNextToThePages() {
        EditorCanvas tabs = tabs(2);
        ComponentLayout first = (ComponentLayout) tabs.items.elementAt(0);
        ComponentLayout last = (ComponentLayout) tabs.items.elementAt(2);
        // With two tabs per row, the three tabs take two rows. The row holding the active first
        // tab sits next to the pages, below the row with the last tab, and the rows swap once tab
        // 2 becomes active.
        assertTrue(last.y < first.y);
        // Up from the first tab wraps the focus to the last, and Down from the last wraps it back.
        key(tabs, KeyEvent.VK_UP);
        assertSame(last, tabs.focusedItem);
        key(tabs, KeyEvent.VK_SPACE);
        assertShown(tabs, 2);
        assertTrue(first.y < last.y);
        key(tabs, KeyEvent.VK_DOWN);
        assertSame(first, tabs.focusedItem);
    }
}
