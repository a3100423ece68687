package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

/*****************************************************************************
**
** Class:		PixelBitmap
**
** Description: An container used for creating an image from an array of pixels
**
*****************************************************************************/

public class PixelBitmap
{
	/*****************************************************************************
	**
	**	INSTANCE DATA
	**
	*****************************************************************************/

	// width
	public int width = 0;

	// height
	public int height = 0;

	// color palette
	public int []	palette;

	// pixel data array
	public int []	pixels 	= null;

	// row counter for add row
	public int		row;

	/*****************************************************************************
	**
	**	METHODS
	**
	*****************************************************************************/

	/*****************************************************************************
	** Method :		PixelBitmap
	** Description:	constructs a new bitmap using the default palette
	**
	*****************************************************************************/
	public PixelBitmap()
	{
		// init row
		row = 0;

		// create a new palette with 256 entries
		palette = new int[256];
		// Indexed by character code, so each character of a row string picks a colour. Colours are
		// ARGB. Unset entries and ' ' are 0, which has zero alpha.
		palette[' '] = 0;
		palette['W'] = 0xFFFFFFFF;
		palette['K'] = 0xFF000000;
		palette['R'] = 0xFFFF0000;
		palette['G'] = 0xFF00FF00;
		palette['B'] = 0xFF0000FF;
	}

	/*****************************************************************************
	** Method :		resetPixels
	** Description:	allocates an array to contain the pixel data, resets the row counter to zero
	**
	*****************************************************************************/
	synchronized public void resetPixels()
	{
		// If either dimension is zero the old array is kept. Resetting row makes addRow start
		// again at the top.
		if ((width != 0) && (height != 0))
			pixels = new int[width * height];
		row = 0;
	}

	/*****************************************************************************
	** Method :		toImage
	** Description:	returns an image object representing this bitmap
	**
	*****************************************************************************/
	synchronized public Image toImage(Component comp)
	{
		// if we have no data, return null
		if (pixels == null)
			return (null);

		// Pixels are read row-major from offset 0 with a scan width equal to width.
		return ( comp.createImage(new MemoryImageSource(width, height, pixels, 0, width)) );
	}

	/*****************************************************************************
	** Method :		setColor
	** Description:	sets the value of a single palette entry
	**
	*****************************************************************************/
	synchronized public void setColor(char aChar, int color)
	{
		// guard against out of range characters
		if (aChar >= 256)
			return;
		// assign our value
		palette[aChar] = color;
	}

	/*****************************************************************************
	** Method :		setSize
	** Description:	sets the width and height of our bitmap
	**
	*****************************************************************************/
	synchronized public void setSize(int x, int y)
	{
		// optimize out the case where the size didn't change
		if ((x == width) && (y == height))
			return;

		// update our height and width
		width = x;
		// The size is stored even when x * y is zero.
		height = y;

		// if the size is zero, refresh size to null array
		if ((x == 0) && (y == 0))
		{
			// Only a size of 0 by 0 clears the array. A single zero dimension gives a zero-length
			// array.
			pixels = null;
			return;
		}
		// size of the array
		pixels = new int[x * y];
	}

	/*****************************************************************************
	** Method :		addRow
	** Description:	adds a row of pixels
	**
	*****************************************************************************/
	synchronized public void addRow(String row_data)
	{
		// get row index, increment for next call
		int row_index = row++;
	
		// set our row
		setRow(row_index, row_data);
	}

	/*****************************************************************************
	** Method :		setRow
	** Description:	sets a row of pixels, using the current mapping
	**
	*****************************************************************************/
	synchronized public void setRow(int row, String row_data)
	{
		// A string whose length differs from width is ignored without notice. row must be below
		// height, and every character must be below 256 to index the palette. addRow advances its
		// counter even for a row that is ignored.
		int i;

		// make sure string length matches our width
		if (row_data.length() != width)
			return;

		// compute offset to beginning of row
		int offset = row * width;

		// convert string to pixel data
		for (i = 0; i < width; i++)
			pixels[i+offset] = palette[(int)row_data.charAt(i)];
	}
}

// end of file
