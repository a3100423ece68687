package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Plain holder for the context of painting one grid cell; it has no behavior and every field is
 * public.
 */
public class PaintState
{
    public Grid table;		// grid containing the cell being painted
    public java.awt.Graphics graphics; // graphics context in which cell is being painted
    public Rectangle clipRect;	// clipping rectangle
    public Rectangle cellRect;	// the current cell
    public int column;		// column of the cell within its band
    public int columnType;	// band of the column: 0 heading, 1 content, 2 footer
    public int state;		// state information of the cell
    public Color selectForeground;	// text color of a selected cell
    public Color highlightColor;	// color of the focus mark
    public Color selectBackground;
    public int highlightThickness;	// line width of the focus mark
    public boolean selected;   // whether the cell is selected or not

    public int rowType;
    public int row;
}
