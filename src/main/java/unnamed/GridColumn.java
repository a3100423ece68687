package unnamed;

/**
 * Implements IndexedItem so an IndexedList holding the row keeps index equal to its position.
 */
public class GridColumn implements IndexedItem
{
    // fixme: integrate this better with the renderers, remove cross-dependencies
    public BarStyle style = null;

    public Grid grid;
    public int index;
    public Attributes format;
    public int offset;
    public int cachedWidth;
    public boolean widthValid;

    public GridColumn(Grid g, Attributes format)
    {
	grid = g; index = 0; this.format = null; offset = 0; cachedWidth = 0; widthValid = false;
	
	this.format = format;
    }

    public Attributes getFormat()
    {
	return format;
    }

    public void setStyle(BarStyle s)
    {
	style = s;
    }

    public BarStyle getStyle()
    {
	return style;
    }

    public void setIndex(int index)
    {
	this.index = index;
    }

    public int getIndex()
    {
	return index;
    }

    public int getOffset()
    {
	return offset;
    }

    /**
     * Requires a non-null format, as do the other format accessors.
     */
    public boolean isHidden()
    {
	// columns that do not have a width are hidden
	if (format.width <= 0)
	    return true;
	else 
	    return false;
    }

    public boolean isSelected()
    {
	return format.selected;
    }

    public void setSelected(boolean yes)
    {
	format.selected = yes;
    }

    public void setOffset(int off)
    {
	offset = off;
    }

    // width of the column is the maximum width of its rendered rows, cached until invalidated
    public int getWidth()
    {
	// In mode 0 the width is returned directly and nothing is cached, even when it is 0.
	if (format.mode == 0) return format.width;

	// columns that do not have a width are hidden
	if (format.width == 0) return 0;

	// width is calculated based on the maximum width of rows in the column
	if (!widthValid) {
	    int max = 0;
	    
	    int count = grid.rowList.count();

	    // if there are NO rows, derive the width from the default style
	    if (count == 0) {
		BarStyle bs = grid.defaultStyle;
		// E.g. width 12, textWidth 1, both margins 2: 4 + 12 + 2 + 2 = 20.
		max = 4 + format.width * bs.textWidth + bs.leftMargin + bs.rightMargin;
	    }

	    for (int i=0; i<count; i++) {
		Cell cell = grid.getCell(i, index);
		
		RowLayout row = (RowLayout)grid.rowList.get(i);

		int width = cell.measureWidth(grid, row, this, format.width);
		
		if (width > max)
		    max = width;
	    }

	    cachedWidth = max;
	    widthValid = true;
	}

	return cachedWidth;
    }

    public void invalidateWidth()
    {
	widthValid = false;
    }
}
