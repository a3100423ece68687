package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Drawing attributes for a bevelled bar. Defaults are a grey frame, black text, and 1 px shadows
 * and highlights.
 */
public class BarStyle {
    public int version;
    public Color frameColor;
    public Color shadowColor;
    public int shadowWidth;
    public int shadowOffset;
    public int padding;
    public boolean italic;
    public Font font;
    public int textHeight;
    public int textWidth;
    public Color textColor;
    public Color highlightColor;
    public int highlightWidth;
    public int highlightOffset;
    public Color darkShadowColor;
    public int darkShadowWidth;
    public int darkShadowOffset;
    public int lightOffset;
    public Color lightColor;
    public int lightWidth;
    public int lightShadowOffset;
    public int extraSpacing;
    public Object userData;
    public int cellType;
    public boolean editable;
    public int alignment;
    public Color background;
    public int frameWidth;

    public BarStyle() {
        this(null, null, null);
    }

    /**
     * A null font stays null, and so does a null background; a null text colour falls back to
     * the default.
     */
    public BarStyle(Font f, Color tcolor, Color fcolor) {
        version = 1;
        frameColor = new Color(192, 192, 192);
        background = fcolor;
        shadowColor = new Color(70, 70, 70);
        shadowWidth = 1;
        shadowOffset = 0;
        padding = 0;
        italic = false;
        font = f;
        textHeight = 0;
        textWidth = 0;
        if (tcolor != null)
            textColor = tcolor;
        else
            textColor = new Color(0, 0, 0);
        highlightColor = new Color(225, 225, 225);
        highlightWidth = 1;
        highlightOffset = 0;
        darkShadowColor = new Color(70, 70, 70);
        darkShadowWidth = 1;
        darkShadowOffset = 0;
        lightOffset = 0;
        lightColor = new Color(225, 225, 225);
        lightWidth = 1;
        lightShadowOffset = 0;
        extraSpacing = 0;
        userData = null;
        cellType = 0;
        editable = false;
        alignment = 0;
        frameWidth = 1;
    }

    /**
     * Copies field by field. The Color, Font and userData references are shared, not duplicated.
     */
    public BarStyle(BarStyle cp) {
        version = cp.version;
        frameColor = cp.frameColor;
        shadowColor = cp.shadowColor;
        shadowWidth = cp.shadowWidth;
        shadowOffset = cp.shadowOffset;
        padding = cp.padding;
        italic = cp.italic;
        font = cp.font;
        textHeight = cp.textHeight;
        textWidth = cp.textWidth;
        textColor = cp.textColor;
        highlightColor = cp.highlightColor;
        highlightWidth = cp.highlightWidth;
        highlightOffset = cp.highlightOffset;
        darkShadowColor = cp.darkShadowColor;
        darkShadowWidth = cp.darkShadowWidth;
        darkShadowOffset = cp.darkShadowOffset;
        lightOffset = cp.lightOffset;
        lightColor = cp.lightColor;
        lightWidth = cp.lightWidth;
        lightShadowOffset = cp.lightShadowOffset;
        extraSpacing = cp.extraSpacing;
        userData = cp.userData;
        cellType = cp.cellType;
        editable = cp.editable;
        alignment = cp.alignment;
        background = cp.background;
        frameWidth = cp.frameWidth;
    }

    /**
     * Caches the text size of the current font. The italic argument is used, not the italic field.
     */
    public void measureText(boolean italic) {
        Dimension dim = BorderPainter.measureFont(font, italic);
        textWidth = dim.width;
        textHeight = dim.height;
    }
}
