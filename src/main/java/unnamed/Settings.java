package unnamed;

/*****************************************************************************
**
** Class:		Settings
**
** Description: Settings extended with children, expanded state, level,
**				text width and a text-width-known flag
**
*****************************************************************************/

public class Settings extends BaseSettings
{
	/*****************************************************************************
	**
	**	INSTANCE DATA
	**
	*****************************************************************************/

	public boolean  hasChildren = false;
	public boolean  expanded = true;
	public int		level = 0;
	public int		textWidth = 0;
	public boolean	textWidthKnown = false;

	/*****************************************************************************
	**
	**	METHODS
	**
	*****************************************************************************/

	/*****************************************************************************
	** Method :		Settings
	** Description:	creates settings with default values
	*****************************************************************************/
	public Settings()
	{
		// The BaseSettings no-argument constructor runs implicitly first. These assignments match
		// the field initializers.
		hasChildren = false;
		expanded = true;
		level = 0;
		textWidth = 0;
		textWidthKnown = false;
	}

	/*****************************************************************************
	** Method :		Settings
	** Description:	creates a copy of the given settings
	*****************************************************************************/
	public Settings(Settings aSetting)
	{
		// super copies the base part. aSetting must not be null.
		super(aSetting);
		// All extra fields are primitives, so the copy does not share state with aSetting,
		// including the textWidthKnown flag.
		hasChildren = aSetting.hasChildren;
		expanded = aSetting.expanded;
		level = aSetting.level;
		textWidth = aSetting.textWidth;
		textWidthKnown = aSetting.textWidthKnown;
	}
}

// end of file
