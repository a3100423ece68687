/*
 * Holds a row and column position, each with a type code; typeName prints 0, 1 and 2 as HEADING,
 * CONTENT and FOOTER, and anything else as INVALID.
 */
package unnamed;

public class CellAddress
{
    public int		rowType;
    public int		row;
    public int		columnType;
    public int		column;

    public CellAddress()
    {
	// Type 4 is outside 0 to 2, so a default address prints both types as INVALID.
	this(4,0,4,0);
    }

    public CellAddress(int rowType, int row, int columnType, int column)
    {
	this.rowType = rowType;
	this.row = row;
	this.columnType = columnType;
	this.column = column;
    }
 
    public String typeName (int type)
    {
	if (type == 0)
	    return "HEADING";
	else if (type == 1)
	    return "CONTENT";
	else if (type == 2)
	    return "FOOTER";
	else
	    return "INVALID";
    }
 
    public String toString()
    {
	return getClass().getName()+'['+
		"rowType="+typeName(rowType)+','+
		"row="+row+','+
		"columnType="+typeName(columnType)+
		','+"column="+column+']';
    }
}
