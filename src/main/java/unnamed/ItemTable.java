/*
 * Builds a fixed list of SelectionState objects, one for each index from 0 to howManyTotal-1, and
 * stores a separate limit taken from howMany. count reports the list size and getLimit the stored
 * limit. No check ties limit to the list size.
 */
package unnamed;

import java.util.Vector;

/*****************************************************************************
**
** Class:		ItemTable
**
** Description: Holds a fixed set of selection states together with a limit
**
*****************************************************************************/

public class ItemTable
{
	/*****************************************************************************
	**
	**	INSTANCE DATA
	**
	*****************************************************************************/

	public int limit;
	/**
	 * Both start at -1, below any list index; no method here changes them.
	 */
	public int 		current = -1;
	public int			previous = -1;
	public Vector 	items;

	/*****************************************************************************
	**
	**	METHODS
	**
	*****************************************************************************/

	public ItemTable(int howManyTotal, int howMany)
	{
		limit = howMany;
		items = new Vector(howManyTotal);
		for (int i = 0; i < howManyTotal; i++)
		{
			items.addElement(new SelectionState(i));
		}
	}

	public SelectionState itemAt(int index)
	{
		// Throws for an index outside 0 to count()-1; the cast holds because the constructor adds
		// only SelectionState objects.
		return (SelectionState)items.elementAt(index);
	}

	public int getLimit()
	{
		return(limit);
	}

	public int count()
	{
		return (items.size());
	}
}

// end of file
