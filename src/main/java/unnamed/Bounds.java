/*
 * Holds four public int edges of a box, unchecked.
 */
package unnamed;

public class Bounds {
	public int left;
	public int top;
	public int right;
	public int bottom;
}
