/*
 * Reads four consecutive tokens from a StreamTokenizer into column, direction, type and format,
 * each from sval. On IOException the message is printed and the fields read so far stay set.
 */
package unnamed;

import java.io.IOException;
import java.io.StreamTokenizer;

public class SortItem
{
    public String sortColumn = null;
    public String sortDirection = null;
    public String sortType = null;
    public String sortFormat = null;

    public void read(StreamTokenizer stk)
    {
	try
	{	stk.nextToken(); sortColumn = stk.sval;
		stk.nextToken(); sortDirection = stk.sval;
		stk.nextToken(); sortType = stk.sval;
		stk.nextToken(); sortFormat = stk.sval;
	}
	catch (IOException ie)
	{	System.out.print("readSortGroup IOException :");
		System.out.println(ie.getMessage());
	}
    }
}
