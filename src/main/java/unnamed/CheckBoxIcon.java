/*
 * Supplies a 24 by 24 checkbox image, either painted in memory or loaded from a file. The painting
 * constructor fills a square or circle of the given color on a white background and adds a
 * two-pixel shaded border. The file constructor fetches the image from the applet code base or
 * from ResourceLocator's base path, and blocks until it has loaded. Callers then take the result
 * from getImage.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

public class CheckBoxIcon implements ImageObserver
{
    public static final Color darkColor;
    public static final Color lightColor;

    /**
     * Shape code: 2 is a square, 4 is a circle and 1 is an image loaded from a file.
     */
    public int style = 2;
    public Color fillColor = Color.black;
    public Color background = Color.white;

    public int borderWidth = 2;
    public Insets insets = new Insets(2,2,2,2);
    public Point origin = new Point(insets.left, insets.right);
    /**
     * With 2-pixel insets the filled shape is 24-2-2 = 20 pixels wide, which leaves a 2-pixel
     * margin on each side of the 24-pixel image.
     */
    public int innerSize = 24 - insets.left - insets.right;
    public Image image;
    public Component comp;


    /**
     * Constructor
     *
     style can be: 4 (circular checkbox)
     2 (rectangular checkbox, also used for any other value)
     */

    public CheckBoxIcon(Component comp, int checkBoxMode, Color onColor)
    {
	// Any mode other than 4 or 2 falls back to the square style.
	if ((checkBoxMode == 4) || (checkBoxMode == 2))
	{
	    style = checkBoxMode;
	}
	else
	{
	    style = 2;
	}

	this.comp = comp;
	this.fillColor = onColor;

	// createImage returns null until comp is displayable, so the component must already have its
	// native peer when this constructor runs.
	image = comp.createImage(24,24);
	drawIcon(image.getGraphics());

    }

    // loads the icon image from the given file
    public CheckBoxIcon(Component comp, String fileName)
    {

	// Style 1 marks a loaded image; drawIcon is not called on this path.
	style = 1;
	this.comp = comp;

	if (this.comp instanceof Applet) {
	    Applet applet = (Applet)this.comp;
	    try
	    {
		// The name is resolved against the code base. Because the path begins with a slash, it
		// replaces the code base's path and keeps only its protocol, host and port.
		image = applet.getImage(new URL(applet.getCodeBase(), "/OvDocs/C/images/nnm/jalarm/" + fileName));
	    }
	    catch (MalformedURLException e)
	    {
		System.out.println("Error: Malformed URL - " + e);
	    }
	} else {
	    image = this.comp.getToolkit().getImage(ResourceLocator.getBasePath()+fileName);
        }

        // waitForID blocks the calling thread until image 0 finishes loading or fails, so getImage
        // returns a complete picture unless the wait is interrupted.
        MediaTracker tracker = new MediaTracker(this.comp);
	try {
	    tracker.addImage(image, 0);
	    tracker.waitForID(0);
	} catch (InterruptedException e) {
	    System.out.println("Transfer interrupted: " + e);
	}

    }




    public Image getImage()
    {
	return image;
    }



    /**
     * Returning false tells the image producer that no more updates are wanted; the MediaTracker
     * handles load completion instead.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
    {
	return false;
    }


    public void drawIcon(Graphics g)
    {
	g.setColor(background);
	// Covers the whole image: 20+2+2 = 24 pixels square.
	g.fillRect(0, 0, innerSize + insets.left + insets.right, innerSize + insets.left + insets.right);
	g.setColor(fillColor);
	if (style != 4) //rectangular checkbox
	{
	    g.fillRect(origin.x, origin.y, innerSize, innerSize);
	}
	else
	{
	    g.fillOval(origin.x, origin.y, innerSize, innerSize);
	}

	// The border is drawn last so that it sits on top of the filled shape.
	drawBorder(g);


    }

    /**
     * Draws the shaded border around the checkbox
     */
 

    private void drawBorder(Graphics g)
    {

	int borderSize = innerSize;

	boolean inverse = true;
	boolean isDisabled = false;

	if (inverse)
	{
	    if (isDisabled)
	    {
		if (style != 4)
		{
		    g.setColor(darkColor);
		    for (int i=0; i < borderWidth; i++)
		    {
			g.drawLine(origin.x+i, origin.y, origin.x+i, origin.y+borderSize-1);
			g.drawLine(origin.x, origin.y+i, origin.x+borderSize-1, origin.y+i);
		    }
		    g.setColor(lightColor);
		    for (int i=0; i < borderWidth; i++)
		    {
			g.drawLine(origin.x+borderSize-i-1, origin.y+i+1, origin.x+borderSize-i-1, origin.y+borderSize-1);
			g.drawLine(origin.x+i+1, origin.y+borderSize-i-1, origin.x+borderSize-1, origin.y+borderSize-i-1);
		    }
		}
		else
		{
		    g.setColor(darkColor);
		    g.fillArc(origin.x, origin.y, borderSize, borderSize, 45, 180);
		    g.setColor(lightColor);
		    g.fillArc(origin.x, origin.y, borderSize, borderSize, 225, 180);
		    g.setColor(fillColor);
		    g.fillOval(origin.x+borderWidth, origin.y+borderWidth, borderSize-2*borderWidth, borderSize-2*borderWidth);
		}
	    }
	    else
	    {
		// Square style: gray lines along the top and left edges and black lines along the bottom
		// and right, each borderWidth deep. With origin (2,2) and size 20, step 0 draws the left
		// edge at x 2 from y 2 to 21 and the right edge at x 21 from y 3 to 21.
		if (style != 4)
		{
		    g.setColor(lightColor);
		    for (int i=0; i < borderWidth; i++)
		    {
			g.drawLine(origin.x+i, origin.y, origin.x+i, origin.y+borderSize-1);
			g.drawLine(origin.x, origin.y+i, origin.x+borderSize-1, origin.y+i);
		    }

		    g.setColor(darkColor);
		    for (int i=0; i < borderWidth; i++)
		    {
			g.drawLine(origin.x+borderSize-i-1, origin.y+i+1, origin.x+borderSize-i-1, origin.y+borderSize-1);
			g.drawLine(origin.x+i+1, origin.y+borderSize-i-1, origin.x+borderSize-1, origin.y+borderSize-i-1);
		    }
		}
		else
		{
		    // Circle style: the half from 45 to 225 degrees, the upper left, is gray and the other
		    // half is black. Refilling an oval inset by borderWidth, at (4,4) with size 16, in
		    // fillColor leaves only a 2-pixel shaded ring.
		    g.setColor(lightColor);
		    g.fillArc(origin.x, origin.y, borderSize, borderSize, 45, 180);
		    g.setColor(darkColor);
		    g.fillArc(origin.x, origin.y, borderSize, borderSize, 225, 180);
		    g.setColor(fillColor);
		    g.fillOval(origin.x+borderWidth, origin.y+borderWidth, borderSize-2*borderWidth, borderSize-2*borderWidth);
		}
	    }
	}


    }


    /**
     * Sets the shared border colors: black for the shadow side and gray for the lit side.
     */
    static
    {
	darkColor = Color.black;
	lightColor = Color.gray;

    }
}
