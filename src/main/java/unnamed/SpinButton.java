/*
 * Draws two small beveled arrow buttons, one above the other, and turns mouse presses on them into
 * ActionEvents with the command "UP" or "DOWN". A press fires one event at once, marks that button
 * held and starts a thread that fires again every 200 ms. Releasing the mouse or leaving the
 * canvas clears the held flags, interrupts the thread and repaints. setBounds, and setSize through
 * it, recompute the button positions that both the hit tests and paint use.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class SpinButton extends Canvas implements java.awt.event.MouseListener, Runnable
{

    public static final Color darkColor;
    public static final Color lightColor;

    /**
     * Set while the matching button is pressed; paint reads it for the sunken look and run reads
     * it to repeat.
     */
    public boolean upHeld;
    public boolean downHeld;

    public int arrowSize;

    public int shadowWidth;
    public int margin;
    public int buttonSize;

    public Insets insets;
    public Point upOrigin;
    public Point downOrigin;

    /**
     * Holds the most recently started repeat thread; release and exit interrupt it.
     */
    public Thread repeatThread;

    public Vector listeners;	// actionListeners

    public SpinButton()
    {
	upHeld = false;
	downHeld = false;
	shadowWidth = 2;
	margin = 4;
	buttonSize = 25;
	insets = new Insets(2,2,2,2);
	upOrigin = new Point(0,0);
	downOrigin = new Point(0,0);
	listeners = new Vector();

	addMouseListener(this);
    }

    public Dimension getMinimumSize()
    {
	return getPreferredSize();
    }

    /**
     * Routed through setBounds so that a resize also lays the buttons out again.
     */
    public void setSize(int w, int h)
    {
	Point p = getLocation();
	setBounds(p.x, p.y, w, h);
    }

    public void setBounds(int x, int y, int w, int h)
    {
	super.setBounds(x, y, w, h);
	// getGraphics returns null while the canvas is not displayable, and layoutButtons then leaves
	// the old positions in place.
	Graphics g = getGraphics();
	layoutButtons(g);
	if (g != null) g.dispose();
    }

    private void layoutButtons(Graphics g)
    {
	Dimension dimension = getSize();


	if (g == null) {
	    return;
	}



	// Button height grows with the canvas but never drops below 25. Example: height 29 minus
	// insets of 4 gives 25, so arrowSize is 11, the up button sits at (2,2) and the down button at
	// (2,15).
	if ((dimension.height - insets.top - insets.bottom) > 25) {
	    buttonSize = dimension.height - insets.top - insets.bottom;
	} else {
	    buttonSize = 25;
	}

	upOrigin.x = insets.left;
	upOrigin.y = insets.top;
	arrowSize = (buttonSize/2) - 1;
	downOrigin.x = insets.left;
	downOrigin.y = insets.top + (buttonSize/2) + 1;
    }



    public Dimension getPreferredSize()
    {
	FontMetrics fontMetrics = getFontMetrics(getFont());
	int fontHeight = fontMetrics.getHeight();
	// Example: a font height of 15 is raised to 25, giving width 25/2+4 = 16 and height 25+8 = 33.
	int neededHeight = (fontHeight < 25) ? 25 : fontHeight;
	int neededWidth = (neededHeight/2) + margin;
	return new Dimension(neededWidth, neededHeight + 2*margin);
    }




    public synchronized void addActionListener(ActionListener listener)
    {
	listeners.addElement(listener);
    }




    private void fireAction(ActionEvent e)
    {
	Vector l;
	synchronized(this) {
	    // The copy is taken under the lock and walked outside it. Listeners therefore run without
	    // holding the monitor, and an addActionListener call during dispatch does not disturb the
	    // loop.
	    l = (Vector)listeners.clone();
	}
	for (int i=0; i < l.size(); i++) {
	    ActionListener listener = (ActionListener)l.elementAt(i);
	    listener.actionPerformed(e);
	}
    }


    // repeats the action of the held button every 200 ms while the thread runs; a release or exit
    // interrupts it, which ends it

    public void run()
    {

	while (repeatThread.isAlive())
	{

	    try
	    {
		// yield and sleep are static, so they act on the running thread whatever repeatThread
		// refers to; the first repeat comes 200 ms after the press's own event.
		repeatThread.yield();
		repeatThread.sleep(200);

		if (upHeld) {
		    fireAction(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "UP"));
		}
		if (downHeld) {
		    fireAction(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "DOWN"));
		}

	    }
	    catch (InterruptedException e)
	    {
		// An interrupt from a release or exit ends the thread here.
		return;
	    }
	    catch (Exception e)
	    {
		// Any other exception is logged and the loop goes on.
		Log.log(0, "Exception within SpinButton thread sleep(): " + e);
	    }

	}

	repeatThread = null;

    }



    public boolean isOverUpButton(Point p)
    {
	// Bounds are inclusive, so the hit square is arrowSize+1 pixels wide; with arrowSize 11 at
	// (2,2) it covers x and y from 2 to 13.
	if (p.x < upOrigin.x || p.x > upOrigin.x+arrowSize ||
	    p.y < upOrigin.y || p.y > upOrigin.y+arrowSize) {
	    return false;
	}
	return true;
    }




    public boolean isOverDownButton(Point p)
    {

	if (p.x < downOrigin.x || p.x > downOrigin.x+arrowSize ||
	    p.y < downOrigin.y || p.y > downOrigin.y+arrowSize) {
	    return false;
	}
	return true;
    }




    public void mouseClicked(MouseEvent e)
    {
	if (upHeld) {
	    fireAction(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "UP"));
	}
	if (downHeld) {
	    fireAction(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "DOWN"));
	}
    }



    public void mouseEntered(MouseEvent e)
    {
    }




    public void mouseExited(MouseEvent e)
    {
	// Leaving the canvas counts as a release, so a held button does not keep repeating.
	upHeld = false;
	downHeld = false;
	if (repeatThread != null) {
	    repeatThread.interrupt();
	}
	repaint();
    }




    public void mousePressed(MouseEvent e)
    {
	Point p = e.getPoint();
	// The two hit squares do not overlap, because the down square starts two rows below the up
	// square's last row (13 and 15 in the 29-pixel example). At most one branch runs.
	if (isOverUpButton(p)) {
	    fireAction(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "UP"));
	    upHeld = true;
	    repeatThread = new Thread(this);
	    repeatThread.start();
	}

	if (isOverDownButton(p)) {
	    fireAction(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "DOWN"));
	    downHeld = true;
	    repeatThread = new Thread(this);
	    repeatThread.start();
	}
	repaint();
    }




    public void mouseReleased(MouseEvent e)
    {
	upHeld = false;
	downHeld = false;
	if (repeatThread != null) {
	    repeatThread.interrupt();
	}
	repaint();
    }


    /**
     * size is the side of the square; the edge lines run from left to left+size inclusive.
     */
    private void drawButton(Graphics g, boolean depressed, int type,
			    int left, int top, int size)
    {
	// the size of the button is the size of the square it's contained in

	if (depressed) {
	    // Sunken look: black along the top and left, gray along the bottom and right. The raised
	    // branch swaps the two colors.
	    g.setColor(darkColor);
	    for (int i=0; i < shadowWidth; i++) {
		g.drawLine(left+i, top, left+i, top+size);
		g.drawLine(left, top+i, left+size, top+i);
	    }
	    g.setColor(lightColor);
	    for (int i=0; i < shadowWidth; i++) {
		g.drawLine(left+size-i, top+i+1, left+size-i, top+size);
		g.drawLine(left+i+1, top+size-i, left+size, top+size-i);
	    }
	} else {
	    g.setColor(lightColor);
	    for (int i=0; i < shadowWidth; i++) {
		g.drawLine(left+i, top, left+i, top+size);
		g.drawLine(left, top+i, left+size, top+i);
	    }
	    g.setColor(darkColor);
	    for (int i=0; i < shadowWidth; i++) {
		g.drawLine(left+size-i, top+i+1, left+size-i, top+size);
		g.drawLine(left+i+1, top+size-i, left+size, top+size-i);
	    }
	}


	Insets arrowInsets = new Insets(1,1,1,1);
	int[] x = new int[3];
	int[] y = new int[3];

	// The arrow is a triangle inside the bevel, inset by one more pixel. Example: size 11 with
	// shadowWidth 2 gives shadowSize 7, and relative to the original left and top the up arrow's
	// corners are (3,8), (5,3) and (8,8).
	int shadowSize = size - 2*shadowWidth;
	left += shadowWidth;
	top += shadowWidth;

	if (type == 0)	// up arrow
	{
	    g.setColor(darkColor);
	    x[0] = left+arrowInsets.left;
	    y[0] = top+shadowSize-arrowInsets.bottom;
	    x[1] = left+(shadowSize/2);
	    y[1] = top+arrowInsets.top;
	    x[2] = left+shadowSize-arrowInsets.right;
	    y[2] = top+shadowSize-arrowInsets.bottom;
	    g.fillPolygon(x, y, 3);
	}
	else
	{
	    g.setColor(darkColor);
	    x[0] = left+arrowInsets.left;
	    y[0] = top+arrowInsets.top;
	    x[1] = left+(shadowSize/2);
	    y[1] = top+shadowSize-arrowInsets.bottom;
	    x[2] = left+shadowSize-arrowInsets.right;
	    y[2] = top+arrowInsets.top;
	    g.fillPolygon(x, y, 3);
	}

    }



    public void paint(Graphics g)
    {
	// Both buttons are drawn at arrowSize, so the painted squares match the hit squares.
	drawButton(g, upHeld, 0, upOrigin.x, upOrigin.y, arrowSize);
	drawButton(g, downHeld, 1, downOrigin.x, downOrigin.y, arrowSize);
    }


    /**
     * Sets the shared bevel colors: black for the shadow side and gray for the lit side.
     */
    static
    {
	darkColor = Color.black;
	lightColor = Color.gray;
    }

}
