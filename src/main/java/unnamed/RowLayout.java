package unnamed;

public class RowLayout implements IndexedItem
{
    public Grid	table;
    public BaseSettings spec;
    public int offset;
    public IndexedList items;
    public int depth;
    public int cachedWidth;
    public boolean widthValid;

    public RowLayout(Grid table, BaseSettings spec)
    {
        items = new IndexedList(false);
        this.table = table;
        depth = 0;
        cachedWidth = 0;
        widthValid = false;
	this.spec = spec;
	offset = 0;
    }

    public BaseSettings getSpec()
    {
	return spec;
    }

    public IndexedList getItems()
    {
	return items;
    }

    /**
     * IndexedItem callback; the reported index becomes the depth.
     */
    public void setIndex(int columns)
    {
	depth = columns;
    }

    public int getDepth()
    {
	return depth;
    }

    public int getOffset()
    {
	return offset;
    }

    /**
     * A spec value of 0 or less counts as hidden.
     */
    public boolean isHidden()
    {
	if (spec.value <= 0)
		return true;
	else
		return false;
    }

    public boolean isSelected()
    {
	return spec.selected;
    }

    public void setSelected(boolean value)
    {
	spec.selected = value;
    }

    public void setOffset(int offset)
    {
	this.offset = offset;
    }
    /**
     * Mode 0 uses spec.value as the width. Otherwise a value of 0 gives width 0, and any other
     * value is passed to each cell's measureHeight; the widest result is cached until invalidate is
     * called.
     */
    public int getWidth()
    {
        int width;
        if (spec.mode == 0)
        {
            // width is given directly by the spec
            width = spec.value;
        }
        else if (spec.value == 0)
        {
        width = 0;
        }
        else
        {
            if (!widthValid)
            {
                int nrows = items.count();
                // check if there are any content items
                if (nrows == 0)
                {
                    CellStyle style = table.defaultStyle;
                    // With no items the width is estimated from the default style. Example: value
                    // 2, textHeight 12 and shadow offsets 1 and 1 give 4+24+1+1 = 30.
                    width = 4+spec.value * style.textHeight+style.topMargin+style.bottomMargin;
                }
                else
                {
                    width = 0;
                }
                // now check all content items
                for (int i=0; i<nrows; i++)
                {
                    Cell item = (Cell)items.get(i);
                    // Items and rows are paired by index, so colList must hold at least as many
                    // rows as there are items.
                    GridColumn row = (GridColumn)table.colList.get(i);
                    int w=item.measureHeight(table,this,row,spec.value);
                    if (w > width)
                    {
                        width = w;
                    }
                }
                cachedWidth=width;
                widthValid=true;
            }
            else
            {
                width=cachedWidth;
            }
        }
        return width;
    }

    /**
     * Call after items or their content change; the next getWidth measures again.
     */
    public void invalidate()
    {
	widthValid=false;
    }
}
