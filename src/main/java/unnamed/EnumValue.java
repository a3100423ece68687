package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.io.IOException;
import java.io.StreamTokenizer;

/*****************************************************************************
**
** Class:		EnumValue
**
** Description:	Represents an enumeration value
**
*****************************************************************************/

public class EnumValue
{
	/*****************************************************************************
	**
	**	CONSTANTS
	**
	*****************************************************************************/
	
	private static final int NO_TYPE = 0;
	/**
	 * Codes for the type token read in read(). They select how getImage builds its image.
	 */
	private static final int COLOR_TYPE = 1;
	private static final int GIF_TYPE = 2;

	/*****************************************************************************
	**
	**	INSTANCE DATA
	**
	*****************************************************************************/

	public String	name	= null;	
	public int		type	= NO_TYPE;
	public Image 	image;

	public String	value	= null;	

	/*****************************************************************************
	**
	**	EnumValue
	**
	**  Description:	Constructs an enum value
	**
	**	Arguments:		n/a
	**	
	**	Returns:		n/a
	**
	******************************************************************************/
	public EnumValue()
	{
	}
	/*****************************************************************************
	** Method :		read
	** Description:	reads an enumerated value
	*****************************************************************************/
	public void read(StreamTokenizer streamTokenizer) 
	{
		// Reads three tokens: name, a type word, and a value word. The type and value tokens must
		// be words, because a numeric token leaves sval null.
		try 
		{
			// read the name of the given value
			streamTokenizer.nextToken();
			name = streamTokenizer.sval;

			// read the type
			streamTokenizer.nextToken();
			// "COLOR" and "GIF" are recognised; any other word gives NO_TYPE.
			if (streamTokenizer.sval.equals("COLOR"))
			{
				type = COLOR_TYPE;
			}
			else
			if (streamTokenizer.sval.equals("GIF"))
			{
				type = GIF_TYPE;
			}
			else
				type = NO_TYPE;

			// if we have a NULL, then skip the value
			streamTokenizer.nextToken();
			// The word "NULL" stores a null value.
			if (streamTokenizer.sval.equals("NULL"))
			{
				value = null;
				return;
			}
			else
				value = streamTokenizer.sval;
		} 
		catch (IOException e) 
		{
			System.out.print("EnumVal IOException : ");
			System.out.println(e.getMessage());
			return;
		}
	}
	
	/*****************************************************************************
	**
	**	getImage
	**
	**  Description:	returns the rendered image
	**
	**	Arguments:		n/a
	**	
	**	Returns:		image
	**
	******************************************************************************/
	public Image getImage(Component comp, Color bgColor)
	{
		// Cached after the first build, so comp and bgColor only matter on the first call that
		// produces an image.
		if (image != null)
			return image;

		switch (type)
		{
			case NO_TYPE:
				image = null;
				break;
			case COLOR_TYPE:
				// The colour type does not use value.
				CheckBoxIcon checkBoxIcon = new CheckBoxIcon(comp, 2, bgColor);
				image = checkBoxIcon.getImage();
				return checkBoxIcon.getImage();
			case GIF_TYPE:
				// The image type passes value to CheckBoxIcon.
				checkBoxIcon = new CheckBoxIcon(comp, value);
				image = checkBoxIcon.getImage();
				return checkBoxIcon.getImage();
			default:
				image = null;
				break;
		}
		return null;
	}

	/*****************************************************************************
	**
	**	getValue
	**
	**  Description:	returns the value
	**
	**	Arguments:		n/a
	**
	**	Returns:			value
	**
	******************************************************************************/
	public String getValue()
	{
		return value;
	}

	/*****************************************************************************
	**
	**	getName
	**
	**  Description:	returns the name
	**
	**	Arguments:		n/a
	**
	**	Returns:		name
	**
	******************************************************************************/
	public String getName()
	{
		return name;
	}
}
// end of file
