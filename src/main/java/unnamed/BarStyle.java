package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Drawing attributes of a grid cell: a border colour, border type and margin per side, the spans,
 * font, colours and cell type. Defaults are grey borders one line wide and black text.
 */
public class BarStyle {
    public int version;
    public Color bottomBorderColor;
    public Color topBorderColor;
    public int topBorderType;
    public int bottomMargin;
    public int columnSpan;
    public boolean italic;
    public Font font;
    public int textHeight;
    public int textWidth;
    public Color textColor;
    public Color leftBorderColor;
    public int leftBorderType;
    public int leftMargin;
    public Color rightBorderColor;
    public int rightBorderType;
    public int rightMargin;
    public int rowSpan;
    public Color lightColor;
    public int lightWidth;
    public int topMargin;
    public int extraSpacing;
    public Object userData;
    public int cellType;
    public boolean editable;
    public int alignment;
    public Color background;
    public int bottomBorderType;

    public BarStyle() {
        this(null, null, null);
    }

    /**
     * A null font stays null, and so does a null background; a null text colour falls back to
     * the default.
     */
    public BarStyle(Font f, Color tcolor, Color fcolor) {
        version = 1;
        bottomBorderColor = new Color(192, 192, 192);
        background = fcolor;
        topBorderColor = new Color(70, 70, 70);
        topBorderType = 1;
        bottomMargin = 0;
        columnSpan = 0;
        italic = false;
        font = f;
        textHeight = 0;
        textWidth = 0;
        if (tcolor != null)
            textColor = tcolor;
        else
            textColor = new Color(0, 0, 0);
        leftBorderColor = new Color(225, 225, 225);
        leftBorderType = 1;
        leftMargin = 0;
        rightBorderColor = new Color(70, 70, 70);
        rightBorderType = 1;
        rightMargin = 0;
        rowSpan = 0;
        lightColor = new Color(225, 225, 225);
        lightWidth = 1;
        topMargin = 0;
        extraSpacing = 0;
        userData = null;
        cellType = 0;
        editable = false;
        alignment = 0;
        bottomBorderType = 1;
    }

    /**
     * Copies field by field. The Color, Font and userData references are shared, not duplicated.
     */
    public BarStyle(BarStyle cp) {
        version = cp.version;
        bottomBorderColor = cp.bottomBorderColor;
        topBorderColor = cp.topBorderColor;
        topBorderType = cp.topBorderType;
        bottomMargin = cp.bottomMargin;
        columnSpan = cp.columnSpan;
        italic = cp.italic;
        font = cp.font;
        textHeight = cp.textHeight;
        textWidth = cp.textWidth;
        textColor = cp.textColor;
        leftBorderColor = cp.leftBorderColor;
        leftBorderType = cp.leftBorderType;
        leftMargin = cp.leftMargin;
        rightBorderColor = cp.rightBorderColor;
        rightBorderType = cp.rightBorderType;
        rightMargin = cp.rightMargin;
        rowSpan = cp.rowSpan;
        lightColor = cp.lightColor;
        lightWidth = cp.lightWidth;
        topMargin = cp.topMargin;
        extraSpacing = cp.extraSpacing;
        userData = cp.userData;
        cellType = cp.cellType;
        editable = cp.editable;
        alignment = cp.alignment;
        background = cp.background;
        bottomBorderType = cp.bottomBorderType;
    }

    /**
     * Caches the text size of the current font, with the average character width when
     * averageWidth is set and the widest otherwise.
     */
    public void measureText(boolean averageWidth) {
        Dimension dim = BorderPainter.measureFont(font, averageWidth);
        textWidth = dim.width;
        textHeight = dim.height;
    }
}
