package unnamed;

/*****************************************************************************
**
** Class:		Settings
**
** Description: Settings extended with visibility, enabled state, level,
**				index and a dirty flag
**
*****************************************************************************/

public class Settings extends BaseSettings
{
	/*****************************************************************************
	**
	**	INSTANCE DATA
	**
	*****************************************************************************/

	public boolean  hidden = false;
	public boolean  enabled = true;
	public int		level = 0;
	public int		index = 0;
	public boolean	dirty = false;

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
		hidden = false;
		enabled = true;
		level = 0;
		index = 0;
		dirty = false;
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
		// including the dirty flag.
		hidden = aSetting.hidden;
		enabled = aSetting.enabled;
		level = aSetting.level;
		index = aSetting.index;
		dirty = aSetting.dirty;
	}
}

// end of file
