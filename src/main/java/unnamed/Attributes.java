package unnamed;

/**
 * Attribute settings: selected flag, size mode, width and attached data.
 */
public class Attributes {
	public boolean selected;
	public int mode;
	public int width;
	public Object data;
	/**
	 * Defaults: not selected, mode 1 (in characters), width 8, no data.
	 */
	public Attributes()
	{
		selected = false;
		mode = 1;
		width = 8;
		data = null;
	}
	/**
	 * Copies field by field, so data refers to the same object as in the source.
	 */
	public Attributes(Attributes a)
	{
		selected = a.selected;
		mode = a.mode;
		width = a.width;
		data = a.data;
	}
}
