package unnamed;

public class RowLayout implements IndexedItem
{
    public Grid	table;
    public BaseSettings spec;
    public int offset;
    public IndexedList items;
    public int index;
    public int cachedHeight;
    public boolean heightValid;

    public RowLayout(Grid table, BaseSettings spec)
    {
        items = new IndexedList(false);
        this.table = table;
        index = 0;
        cachedHeight = 0;
        heightValid = false;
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
     * IndexedItem callback from rowList; the reported position becomes the index.
     */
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
     * Mode 0 uses spec.value as the height. Otherwise a value of 0 gives height 0, and any other
     * value is passed to each cell's measureHeight; the tallest result is cached until invalidate is
     * called.
     */
    public int getHeight()
    {
        int height;
        if (spec.mode == 0)
        {
            // height is given directly by the spec
            height = spec.value;
        }
        else if (spec.value == 0)
        {
        height = 0;
        }
        else
        {
            if (!heightValid)
            {
                int ncells = items.count();
                // check if there are any content items
                if (ncells == 0)
                {
                    BarStyle style = table.defaultStyle;
                    // With no items the height is estimated from the default style. Example: value
                    // 2, textHeight 12 and margins 1 and 1 give 4+24+1+1 = 30.
                    height = 4+spec.value * style.textHeight+style.topMargin+style.bottomMargin;
                }
                else
                {
                    height = 0;
                }
                // now check all content items
                for (int i=0; i<ncells; i++)
                {
                    Cell item = (Cell)items.get(i);
                    // Items and columns are paired by index, so colList must hold at least as many
                    // columns as there are items.
                    GridColumn col = (GridColumn)table.colList.get(i);
                    int h=item.measureHeight(table,this,col,spec.value);
                    if (h > height)
                    {
                        height = h;
                    }
                }
                cachedHeight=height;
                heightValid=true;
            }
            else
            {
                height=cachedHeight;
            }
        }
        return height;
    }

    /**
     * Call after items or their content change; the next getHeight measures again.
     */
    public void invalidate()
    {
	heightValid=false;
    }
}
