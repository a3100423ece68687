package unnamed;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

/*****************************************************************************
**
** Class:		EnumType
**
** Description: Represents an enumeration type
**
*****************************************************************************/

public class EnumType
{
	/*****************************************************************************
	**
	**	INSTANCE DATA
	**
	*****************************************************************************/

	public String	name		= null;			// name of the enum type
	/**
	 * Stays null until read runs.
	 */
	public Vector 	items 		= null;			// collection of enum values


	/*****************************************************************************
	**
	**	METHODS
	**
	*****************************************************************************/

	/*****************************************************************************
	** Method :		read
	** Description:	reads value from the given stream
	*****************************************************************************/
	public void read(StreamTokenizer streamTokenizer)
	{
		// Reads a name token, a count token, then that many EnumValue entries in order. On
		// IOException the message is printed and whatever was read so far stays in name and items.
		try 
		{
			// read the enum name
			streamTokenizer.nextToken();
			name = streamTokenizer.sval;

			// read the number of enum values
			streamTokenizer.nextToken();
			// The numeric token is cast to int, so any fraction is dropped. A count of zero gives
			// an empty vector.
			int numItems = (int) streamTokenizer.nval;
			items = new Vector(numItems);

			// read each enum value
			for (int i = 0; i < numItems; i++)
			{
				// create and read each value, add to collection
				EnumValue val = new EnumValue();
				// Each value consumes its own tokens, so the next value's read continues from
				// where this one stopped.
				val.read(streamTokenizer);
				items.addElement(val);
			}
		} 
		catch (IOException e) 
		{
			System.out.print("readEnumType IOException :");
			System.out.println(e.getMessage());
			return;
		}
	}

	/*****************************************************************************
	** Method :		getName
	** Description:	returns this enum type name
	*****************************************************************************/
	public String getName()
	{
		return(name);
	}

	/*****************************************************************************
	** Method :		getItems
	** Description:	returns vector of items
	*****************************************************************************/
	public Vector getItems()
	{
		return(items);
	}
}

// end of file
