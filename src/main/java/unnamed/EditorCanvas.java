package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A tabbed panel. Each page added with add(label, page) gets one tab, a ComponentLayout item. The
 * tabs are drawn in rows of tabsPerRow above the pages; the row holding the active tab is the one
 * next to the pages. Only the active tab's page is visible. A click on a tab, or Space/Enter on
 * the focused tab (arrow keys move the focus), makes it active; activeTabNum is its index.
 */
public class EditorCanvas extends BufferedPanel {
	public static TabAttributes sharedDefaults;

	public Vector items = new Vector();
	public ComponentLayout activeItem;
	public ComponentLayout focusedItem;
	public boolean focused = false;

	public int activeTabNum = -1;
	public int tabsPerRow = 5;

	/** space around a tab label, and the page frame width */
	public int marginWidth = 8;
	public int marginHeight = 4;
	public int frame = 2;

	private static synchronized void ensureDefaults()
	{
		if(sharedDefaults == null)
			sharedDefaults = new TabAttributes();
	}

	public EditorCanvas()
	{
		ensureDefaults();
		resources = sharedDefaults;
		setLayout(null);
		applyFont(new Font("SansSerif",Font.PLAIN,12));
		InputHandler handler = new InputHandler(this);
		addKeyListener(handler);
		addMouseListener(handler);
		addFocusListener(handler);
	}

	/**
	 * Adds page as a new tab labelled label. The first page added becomes the active one; later
	 * ones start hidden.
	 */
	public Component add(String label, Component page)
	{
		ComponentLayout item = new ComponentLayout(this);
		item.label = label;
		item.setFont(getFont());
		item.setText(label);
		item.target = page;
		item.index = items.size();
		items.addElement(item);
		super.add(page);
		if(activeItem == null)
			activateItem(item,false);
		else
			page.setVisible(false);
		return page;
	}

	/**
	 * Shows item's page and hides the others. notify is true when the user chose the tab; the
	 * panel then takes the keyboard focus.
	 */
	public void activateItem(ComponentLayout item, boolean notify)
	{
		activeItem = item;
		focusedItem = item;
		activeTabNum = item.index;
		for(int i=0;i<items.size();++i)
		{
			ComponentLayout it = (ComponentLayout) items.elementAt(i);
			it.target.setVisible(it == item);
		}
		if(notify) requestFocus();
		invalidate();
		validate();
		repaintAll();
	}

	public void moveFocus(boolean forward, KeyEvent e)
	{
		int n = items.size();
		if(n == 0) return;
		int i = focusedItem.index + (forward ? 1 : n - 1);
		focusedItem = (ComponentLayout) items.elementAt(i % n);
		e.consume();
		repaintAll();
	}

	public void handleMousePress(MouseEvent e)
	{
		for(int i=0;i<items.size();++i)
		{
			ComponentLayout it = (ComponentLayout) items.elementAt(i);
			if(new Rectangle(it.x,it.y,it.width,it.height).contains(e.getX(),e.getY()))
			{
				activateItem(it,true);
				return;
			}
		}
	}

	public int tabHeight()
	{
		FontMetrics fm = getFontMetrics(getFont());
		return fm.getHeight() + 2*marginHeight + 2;
	}

	public int rowCount()
	{
		return (items.size() + tabsPerRow - 1) / tabsPerRow;
	}

	/**
	 * Height of the tab rows; the pages start below it.
	 */
	public int barHeight()
	{
		return 2 + rowCount() * tabHeight();
	}

	/**
	 * Places the tabs row by row. Rows are turned round so the active tab's row comes last, next
	 * to the page.
	 */
	public void layoutTabs()
	{
		int rows = rowCount();
		int h = tabHeight();
		int activeRow = (activeItem == null) ? 0 : activeItem.index / tabsPerRow;
		int x = 0;
		for(int i=0;i<items.size();++i)
		{
			ComponentLayout it = (ComponentLayout) items.elementAt(i);
			int row = i / tabsPerRow;
			if(i % tabsPerRow == 0) x = 2;
			it.setFont(getFont());
			it.x = x;
			it.y = 2 + ((row - activeRow + rows - 1) % rows) * h;
			it.width = it.textWidth + 2*marginWidth;
			it.height = h;
			x += it.width;
		}
	}

	public void doLayout()
	{
		layoutTabs();
		Dimension d = getSize();
		int top = barHeight();
		for(int i=0;i<items.size();++i)
		{
			ComponentLayout it = (ComponentLayout) items.elementAt(i);
			it.target.setBounds(frame,top+frame,d.width-2*frame,d.height-top-2*frame);
		}
	}

	public Dimension getPreferredSize()
	{
		layoutTabs();
		Dimension p = new Dimension(0,0);
		for(int i=0;i<items.size();++i)
		{
			ComponentLayout it = (ComponentLayout) items.elementAt(i);
			Dimension t = it.target.getPreferredSize();
			p.width = Math.max(p.width,Math.max(t.width+2*frame,it.x+it.width+2));
			p.height = Math.max(p.height,t.height);
		}
		p.height += barHeight() + 2*frame;
		return p;
	}

	public void drawContent(Graphics g, Rectangle clip)
	{
		Dimension d = getSize();
		int top = barHeight();
		g.setColor(getBackground());
		g.fillRect(0,0,d.width,d.height);
		// page frame: light top and left, dark bottom and right
		g.setColor(Color.white);
		g.fillRect(0,top,d.width,frame);
		g.fillRect(0,top,frame,d.height-top);
		g.setColor(Color.gray);
		g.fillRect(0,d.height-frame,d.width,frame);
		g.fillRect(d.width-frame,top,frame,d.height-top);
		for(int i=0;i<items.size();++i)
			paintItem(g,(ComponentLayout) items.elementAt(i));
	}

	/**
	 * Draws one tab. The active tab stands 2 pixels higher and opens onto the page; the focused
	 * tab gets a box round its label while the panel has the focus.
	 */
	public void paintItem(Graphics g, ComponentLayout item)
	{
		boolean active = (item == activeItem);
		int x = item.x, y = item.y + (active ? 0 : 2);
		int w = item.width, h = item.height - (active ? 0 : 2);
		g.setColor(getBackground());
		g.fillRect(x,y,w,active ? h + frame : h);
		g.setColor(Color.white);
		g.drawLine(x,y+h-1,x,y+2);
		g.drawLine(x,y+2,x+2,y);
		g.drawLine(x+2,y,x+w-3,y);
		g.setColor(Color.gray);
		g.drawLine(x+w-2,y+1,x+w-1,y+2);
		g.drawLine(x+w-1,y+2,x+w-1,y+h-1);
		g.setFont(item.font);
		g.setColor(getForeground());
		FontMetrics fm = g.getFontMetrics();
		int tx = x + marginWidth;
		int ty = y + (h - item.textHeight)/2;
		g.drawString(item.text,tx,ty + fm.getAscent());
		if(focused && item == focusedItem)
			g.drawRect(tx-3,ty-1,item.textWidth+5,item.textHeight+1);
	}

	public void applyValues(PropertyList list)
	{
		super.applyValues(list);
		int count = list.count();
		for(int i=0;i<count;++i)
		{
			AttributeValue v = list.getEntry(i);
			if(v.handled || !v.resolved) continue;
			// 24 is tabsPerRow
			if(v.id == 24)
			{
				tabsPerRow = ((Integer) v.value).intValue();
				v.handled = true;
				invalidate();
			}
		}
	}

	public Object getValueById(int id)
	{
		Object r = super.getValueById(id);
		if(r != null) return r;
		// 4 is activeTabNum
		if(id == 4) return new Integer(activeTabNum);
		return null;
	}
}
