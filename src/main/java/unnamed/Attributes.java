package unnamed;

/**
 * Attribute settings: selected flag, line width, font size and attached data.
 */
public class Attributes {
	public boolean selected;
	public int lineWidth;
	public int fontSize;
	public Object data;
	/**
	 * Defaults: disabled, line width 1, font size 8, no data.
	 */
	public Attributes()
	{
		selected = false;
		lineWidth = 1;
		fontSize = 8;
		data = null;
	}
	/**
	 * Copies field by field, so data refers to the same object as in the source.
	 */
	public Attributes(Attributes a)
	{
		selected = a.selected;
		lineWidth = a.lineWidth;
		fontSize = a.fontSize;
		data = a.data;
	}
}
