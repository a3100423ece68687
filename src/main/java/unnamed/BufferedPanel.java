package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * A panel with an optional double-buffered display method.
 * If double buffering is enabled, this class maintains its own
 * offscreen buffer, draws into it and then copies it to the screen.
 * On systems where the internal update operation does not provide
 * double buffering automatically, this behavior will eliminate flickering.
 */
public abstract class BufferedPanel extends Panel {
	/*
	 * optional double-buffer maintained internally
	 */
	public boolean doubleBuffer = false;
	public Image offscreenImage;
    public int bufferWidth, bufferHeight;
	public Graphics offscreenGraphics;
	
	/**
	 * Ensure the graphics buffer is the same size as this panel
	 * and has already been created.
	 */
	private void ensureBuffer()
	{
		Dimension d = getSize();
		// Before layout the size can be zero, and createImage needs positive dimensions, so it is
		// clamped to 1x1.
		if(d.width < 1)
			d.width = 1;
		if(d.height < 1)
			d.height = 1;
		// The buffer is reused only while the size is unchanged. Any resize reallocates it.
		if(	(offscreenImage != null)
		&&  (bufferWidth == d.width) && (bufferHeight == d.height) )
			return;
		offscreenImage = createImage(d.width,d.height);
		// createImage returns null while the panel is not displayable. paint then draws straight
		// to the screen.
		if(offscreenImage == null) return;	// can't do it
		bufferWidth = d.width;
		bufferHeight = d.height;
		if(offscreenGraphics != null) offscreenGraphics.dispose();
		offscreenGraphics = offscreenImage.getGraphics();
	}
	
	/**
	 * Set this buffered panel to use internal double buffering.
	 * If double buffering is turned on,
	 * this panel will maintain its own offscreen image.
	 */
	public void setDoubleBuffer(boolean b)
	{
		doubleBuffer = b;
	}
	
	/**
	 * Check for internal double buffering.
	 */
	public boolean isDoubleBuffer()
	{
		return doubleBuffer;
	}
	
	/**
	 * Update entire image.
	 */
	public void update(Graphics g)
	{
		// Skips the default background clear that causes flicker, so drawContent must cover every
		// pixel of the clip.
		paint(g);
	}
	
	/**
	 * Update image for (parts of) this panel.
	 */
	public void paint(Graphics g)
	{
		if(!doubleBuffer)
		{	drawContent(g,g.getClipBounds());	}
		else
		{
			ensureBuffer();
			if(offscreenImage == null)
			{
				drawContent(g,g.getClipBounds());
				return;
			}
			// Only the clip region is redrawn, yet the whole buffer is copied. Areas outside the
			// clip show what the buffer held before.
			drawContent(offscreenGraphics,g.getClipBounds());
			g.drawImage(offscreenImage, 0, 0, this);	// update
		}
	}
	
	/**
	 * Draw the image for this panel.
	 * The clip box is the rectangle to restrict graphics to.
	 */
	public abstract void drawContent(Graphics g, Rectangle clip);
	
	/**
	 * Repaint a region of this panel using the rectangle.
	 */
	public void repaintRegion(Rectangle r)
	{
		// Repaints requested within 30 ms may be merged into one.
		repaint(30,r.x,r.y,r.width,r.height);
	}
	
	/**
	 * Repaint the entire panel.
	 */
	public void repaintAll()
	{
		Dimension d = getSize();
		repaintRegion(new Rectangle(0,0,d.width,d.height));
	}
	
	/**
	 * Resources used by a BufferedPanel can be defined here to
	 * qualify (scope) the defaults.
	 */
	public ResourceTable resources;
	public static ResourceTable defaultResources;
	
	/**
	 * The shared default table is created once, lazily, under the class lock.
	 */
	private static synchronized void ensureDefaultResources()
	{
		if(defaultResources != null) return;
		// create general defaults
		defaultResources = new ResourceTable();
	}
	
	public BufferedPanel()
	{
		ensureDefaultResources();
		resources = defaultResources;
	}
	
	/**
	 * Apply a font directly to this panel.
	 */
	public void applyFont(Font v)		{	super.setFont(v);	}
	
	public void applyBackground(Color v)	{	super.setBackground(v);	}
	
	public void applyValues(PropertyList list)
	{
		int count = list.count();
		for(int i=0;i<count;++i)
		{	
			AttributeValue v = list.getEntry(i);
			if(!v.resolved) continue;
			// Index 1 is background, 2 foreground and 3 font, matching getValueById.
			if(v.id == 1) { setBackground((Color) v.value); v.handled = true; }
			if(v.id == 2) { setForeground((Color) v.value); v.handled = true; }
			if(v.id == 3)
			{
				Font f = (Font) v.value;
				setFont(f);
				v.handled = true;
			}
		}
	}
	
	public Object getValueById(int id)
	{
		switch(id)
		{
		case 1: return getBackground();
		case 2: return getForeground();
		case 3: return getFont();
		default: return null;
		}
	}
	
	public int getIntValue(String name)
	{
		Object o = getProperty(name);
		if( (o instanceof Integer) ) return ((Integer)o).intValue();
		warn("getIntValue: " + name + " is not an Integer type");
		// -1 is also returned for a non-Integer value, so it cannot be told apart from a stored
		// -1.
		return -1;
	}
	
	public Object getProperty(String name)
	{
		AttributeValue v = resources.find(name);
		if(v == null)
		{
			warn("getValue(): Unknown resource " + name);
			return null;
		}
		return getValueById(v.id);
	}
	
	public void setBooleanValue(String attr, boolean b)
	{
		setProperty(attr,new Boolean(b));
	}
	
	public void setIntValue(String attr, int n)
	{
		setProperty(attr,new Integer(n));
	}
	
	public void setProperty(String name, Object value)
	{
		PropertyList list = new PropertyList();
		list.putValue(name,value);
		applyProperties(list);
	}
	
	/**
	 * Order matters: resolve names to indexes, clear the modified flags, apply, then warn about
	 * entries left unresolved or unapplied.
	 */
	public void applyProperties(PropertyList list)
	{
		// find attribute indices
		resources.convertAll(list);
		// clear the modified flags before apply
		int count = list.count();
		for(int i=0;i<count;++i)
		{
			AttributeValue v = list.getEntry(i);
			v.handled = false;
		}
		// apply this list of attributes
		applyValues(list);
		// check if any have been ignored (no matching rule)
		count = list.count();
		for(int i=0;i<count;++i)
		{
			AttributeValue v = list.getEntry(i);
			if(!v.resolved)
			{
				warn("setValues(): conversion failed for " + v.name);
				continue;
			}
			if(!v.handled)
				warn("setValues(): " + v.name + " was never applied");
		}
	}
	
	public void warn(String message)
	{
		System.out.println(getClass() + ": warning: " + message);
	}
}
