/*
 * Holds one component's position, size, text and two images (normal and hover), and caches
 * measured sizes so layout code can read plain fields. setText and setFont store the value and
 * then remeasure the text through the default toolkit's font metrics. setImage and setHoverImage
 * store the image and read its size through BorderPainter.getImageSize, with owner as the
 * component argument. Both then call updateBounds, which keeps maxWidth and maxHeight as the
 * larger of the two image sizes on each axis. Because owner is set only in the constructor, every
 * image lookup uses that component.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Toolkit;

/*****************************************************************************
**
** Class:		ComponentLayout
**
** Description:	computes layout for a single component
**
*****************************************************************************/

public class ComponentLayout
{
	/*****************************************************************************
	**
	**	INSTANCE DATA
	**
	*****************************************************************************/

	public int x;
	public int y;

	public int width;
	public int height;

	public Component owner;
	public Component target;

	public String label;

	public String text;
	
	public Font font;
	
	public int textX;
	public int textY;

	public int textWidth;
	public int textHeight;

	public Image image;
	public int imageHeight;
	public int imageWidth;

	public Image hoverImage;
	public int hoverHeight;
	public int hoverWidth;

	public boolean pressed;

	public int maxWidth;
	public int maxHeight;

	public int index;

	/*****************************************************************************
	**
	**	METHODS
	**
	*****************************************************************************/

	public ComponentLayout(Component aComponent)
	{
		owner = aComponent;

		x = 0;
		y = 0;

		width = 0;
		height = 0;

		textWidth = 0;
		textHeight = 0;

		pressed = false;

		maxWidth = 0;
		maxHeight = 0;
		
		index = -1;
	}

	public void measureText()
	{
		// A missing text or font zeroes both sizes, so measurements from an earlier text or font
		// do not linger.
		if ((text == null) || (font == null))
		{
			textWidth = 0;
			textHeight = 0;
			return;
		}

		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		// getHeight is the full line height (ascent plus descent plus leading), not just the glyph
		// height.
		textHeight = fm.getHeight();
		textWidth = fm.stringWidth(text);
	}

	public void setFont(Font aFont)
	{
		font = aFont;
		measureText();
	}

	public void setText(String aText)
	{
		text = aText;
		measureText();
	}

	/**
	 * Each axis is chosen on its own: an image of 40x10 and a hover image of 30x20 give maxWidth
	 * 40 and maxHeight 20.
	 */
	public void updateBounds()
	{
		// if the image width is greater than the hover width use the
		// width otherwise use the hover width
		if (imageWidth > hoverWidth)
			maxWidth = imageWidth;
		else
			maxWidth = hoverWidth;

		// if the image height is greater than the hover height use the
		// height otherwise use the hover height
		if (imageHeight > hoverHeight)
			maxHeight = imageHeight;
		else
			maxHeight = hoverHeight;
	}

	public void setImage(Image aImage)
	{
		Dimension size;
		image = aImage;

		if (image == null)
		{
			imageWidth = 0;
			imageHeight = 0;
		}
		else
		{
			size = BorderPainter.getImageSize(aImage,owner);

			imageWidth = size.width;
			imageHeight = size.height;
		}

		// A null image has counted as 0 by this point, so the bounds fall back to the hover
		// image's size.
		updateBounds();
	}

	public void setHoverImage(Image aImage)
	{
		Dimension size;
		hoverImage = aImage;

		if (hoverImage == null)
		{
			hoverWidth = 0;
			hoverHeight = 0;
		}
		else
		{
			size = BorderPainter.getImageSize(aImage,owner);

			hoverWidth = size.width;
			hoverHeight = size.height;
		}

		updateBounds();
	}
}

// end of file
