package unnamed;

/**
 * Size state of one grid row: value is the height, in pixels when mode is 0 (SIZE_FIXED) and in
 * text lines when mode is 1 (SIZE_TO_FIT); 0 hides the row. selected is the row's selection flag
 * and payload its rowUserObject.
 */
public class BaseSettings
{
	public int value;
	public int mode;
	public boolean selected;
	public Object payload;

	/**
	 * Defaults: one text line, not selected, no payload.
	 */
	public BaseSettings()
	{
		value = 1;
		mode = 1;
		selected = false;
		payload = null;
	}

	public BaseSettings(BaseSettings s)
	{
		value = s.value;
		mode = s.mode;
		selected = s.selected;
		payload = s.payload;
	}
}
