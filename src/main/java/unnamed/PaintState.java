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
    public int rowIndex;		// row index of the cell
    public int columnIndex;	// column index of the cell
    public int state;		// state information of the cell
    public Color background;	// cell background color
    public Color foreground;	// cell foreground color
    public Color gridColor;
    public int level;		// level of the cell in the tree
    public boolean selected;   // whether the cell is selected or not

    public int indent;
    public int width;
}
