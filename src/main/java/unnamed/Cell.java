package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TextField;

/**
 * One grid cell: its style (shared with other cells until the grid installs a copy), text or
 * image, toggle state, selection and span cover flags, and an embedded component panel. The
 * style insets are leftMargin (left), rightMargin (right), topMargin (top) and
 * bottomMargin (bottom).
 */
public class Cell
{
    public BarStyle style;
    public String text;
    public Image customIcon;
    public int customIconWidth;
    public int customIconHeight;
    public boolean selected;
    public boolean rowCovered;
    public boolean columnCovered;
    public boolean toggleSet;
    public Component component;

    public Cell()
    {
    }

    public BarStyle getStyle()
    {
        return style;
    }

    public void setStyle(BarStyle style)
    {
        this.style = style;
    }

    /**
     * Cells sharing a style sort together.
     */
    public Object getKey()
    {
        return style;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public Image getImage()
    {
        return customIcon;
    }

    public void setImage(Image image, int width, int height)
    {
        customIcon = image;
        customIconWidth = width;
        customIconHeight = height;
    }

    public Dimension getImageSize()
    {
        return new Dimension(customIconWidth, customIconHeight);
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean isRowCovered()
    {
        return rowCovered;
    }

    public void setRowCovered(boolean covered)
    {
        rowCovered = covered;
    }

    public boolean isColumnCovered()
    {
        return columnCovered;
    }

    public void setColumnCovered(boolean covered)
    {
        columnCovered = covered;
    }

    /**
     * The on/off state of a toggle or option cell.
     */
    public boolean isToggleSet()
    {
        return toggleSet;
    }

    public void setToggleSet(boolean on)
    {
        toggleSet = on;
    }

    public Component getComponent()
    {
        return component;
    }

    public void setComponent(Component comp)
    {
        component = comp;
    }

    /**
     * Only editable string cells can be edited, as in Grid.setCellsFromText.
     */
    public boolean isEditable()
    {
        return style.editable && style.cellType == 0;
    }

    /**
     * The editor is 3 pixels larger than the cell on every side.
     */
    public void placeEditor(TextField editor, Rectangle rect)
    {
        if (rect != null)
            editor.setBounds(rect.x - 3, rect.y - 3, rect.width + 6, rect.height + 6);
    }

    /**
     * Row height of the cell for a row of the given number of text lines.
     */
    public int measureHeight(Grid grid, RowLayout row, GridColumn col, int lines)
    {
        return preferredHeight(grid, row, col, lines);
    }

    /**
     * Column width of the cell for a column of the given number of characters.
     */
    public int measureWidth(Grid grid, RowLayout row, GridColumn col, int chars)
    {
        return preferredWidth(grid, row, col, chars);
    }

    /**
     * The height hook of measureHeight: the text lines, or the image when it is taller, plus the top
     * and bottom insets.
     */
    public int preferredHeight(Grid grid, RowLayout row, GridColumn col, int lines)
    {
        int h = lines * style.textHeight;
        if (style.cellType == 1 && customIcon != null && customIconHeight > h)
            h = customIconHeight;
        return 4 + h + style.topMargin + style.bottomMargin;
    }

    /**
     * The width hook of measureWidth: the characters, or the image when it is wider, plus the
     * left and right insets.
     */
    public int preferredWidth(Grid grid, RowLayout row, GridColumn col, int chars)
    {
        int w = chars * style.textWidth;
        if (style.cellType == 1 && customIcon != null && customIconWidth > w)
            w = customIconWidth;
        return 4 + w + style.leftMargin + style.rightMargin;
    }

    /**
     * Fills the whole clip (the grid does not clear beneath cells), then draws the content by cell
     * type, the borders and the focus mark.
     */
    public void paint(PaintState ps)
    {
        Graphics g = ps.graphics.create();
        Rectangle clip = ps.clipRect;
        Rectangle r = ps.cellRect;
        BorderPainter.clip(g, clip);

        Color bg = style.background;
        if (ps.selected)
            bg = ps.selectBackground;
        if (bg == null)
            bg = ps.table.getBackground();
        g.setColor(bg);
        g.fillRect(clip.x, clip.y, clip.width, clip.height);

        Rectangle area = new Rectangle(r.x + style.leftMargin, r.y + style.topMargin,
            r.width - style.leftMargin - style.rightMargin,
            r.height - style.topMargin - style.bottomMargin);
        Grid t = ps.table;
        switch (style.cellType)
        {
        case 0:
            g.setColor(ps.selected ? ps.selectForeground : style.textColor);
            BorderPainter.drawString(g, text, style.font, style.alignment, area, clip);
            break;
        case 1:
            BorderPainter.drawImage(g, customIcon, t, customIconWidth, customIconHeight,
                style.alignment, area, clip);
            break;
        case 3:
            paintToggle(g, area, t.toggleSize, t.toggleBackground, t.toggleForeground, t.toggleTopShadowColor, t.toggleBottomShadowColor, false);
            break;
        case 4:
            paintToggle(g, area, t.optionSize, t.optionBackground, t.optionForeground, t.optionTopShadowColor, t.optionBottomShadowColor, true);
            break;
        default:
            break;
        }

        int right = r.x + r.width - 1;
        int bottom = r.y + r.height - 1;
        paintEdge(g, style.topBorderColor, style.topBorderType, r.x, r.y, right, r.y, 0, 1);
        paintEdge(g, style.leftBorderColor, style.leftBorderType, r.x, r.y, r.x, bottom, 1, 0);
        paintEdge(g, style.rightBorderColor, style.rightBorderType, right, r.y, right, bottom, -1, 0);
        paintEdge(g, style.bottomBorderColor, style.bottomBorderType, r.x, bottom, right, bottom, 0, -1);

        // State 1 marks the whole cell, 2 to 4 the first, last and middle cells of a marked row.
        if (ps.state != 0 && ps.highlightColor != null)
        {
            int n = ps.highlightThickness;
            paintEdge(g, ps.highlightColor, n, r.x, r.y, right, r.y, 0, 1);
            paintEdge(g, ps.highlightColor, n, r.x, bottom, right, bottom, 0, -1);
            if (ps.state == 1 || ps.state == 2)
                paintEdge(g, ps.highlightColor, n, r.x, r.y, r.x, bottom, 1, 0);
            if (ps.state == 1 || ps.state == 3)
                paintEdge(g, ps.highlightColor, n, right, r.y, right, bottom, -1, 0);
        }
        g.dispose();
    }

    /**
     * Draws count parallel lines from (x1,y1) to (x2,y2), each moved by (dx,dy) into the cell.
     */
    private void paintEdge(Graphics g, Color c, int count, int x1, int y1, int x2, int y2, int dx, int dy)
    {
        if (c == null)
            return;
        g.setColor(c);
        for (int i=0; i < count; i++)
            g.drawLine(x1 + i * dx, y1 + i * dy, x2 + i * dx, y2 + i * dy);
    }

    /**
     * A toggle box, or a round option button, size pixels across and aligned in area. It is
     * filled with fill when on.
     */
    private void paintToggle(Graphics g, Rectangle area, int size, Color back, Color fill, Color top, Color bottom, boolean round)
    {
        int x = BorderPainter.alignX(style.alignment, area, size);
        int y = BorderPainter.alignY(style.alignment, area, size);
        g.setColor(toggleSet ? fill : back);
        if (round)
        {
            g.fillOval(x, y, size, size);
            g.setColor(top);
            g.drawArc(x, y, size - 1, size - 1, 45, 180);
            g.setColor(bottom);
            g.drawArc(x, y, size - 1, size - 1, 225, 180);
        }
        else
        {
            g.fillRect(x, y, size, size);
            BorderPainter.drawBorder(g, x, y, size, size, 2, top, bottom);
        }
    }
}
