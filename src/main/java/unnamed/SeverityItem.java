package unnamed;

import java.awt.Color;
import java.util.Vector;

/**
 * Severity indicator.<br>
 *
 * The indicator color is derived from the name of the severity image
 * file, using the following mapping<br>
 * Color     ImageName        ColorName<br>
 * Red       critical.gif     c_red<br>
 * Orange    major.gif        c_orange<br>
 * Yellow    minor.gif        c_yellow<br>
 * Cyan      warning.gif      c_cyan<br>
 * Green     normal.gif       c_green<br>
 *
 */
public class SeverityItem {

    public String colorName = null;

    public String name = null;

    public LabelButton indicator = null;

    public SeverityItem() { }

    /**
     * pImageName must not be null. A name outside the five standard images is used as the color
     * name itself.
     */
    public SeverityItem(String pName, String pImageName, Vector colors) {

        name = pName;

        // Map the standard severity image names to their color names;
        // any other image name is used as the color name itself.
        if (pImageName.equals("critical.gif"))
            colorName = "c_red";
        else {
            if (pImageName.equals("major.gif"))
                colorName = "c_orange";
            else {
                if (pImageName.equals("minor.gif"))
                    colorName = "c_yellow";
                else {
                    if (pImageName.equals("warning.gif"))
                        colorName = "c_cyan";
                    else {
                        if (pImageName.equals("normal.gif"))
                            colorName = "c_green";
                        else {
                            colorName = pImageName;
                        }
                    }
                }
            }
        }

        indicator = null;
        setupIndicator(colors);
    } // end constructor

    private void setupIndicator(Vector colors) {
        // There is no break, so if color names repeat, the last matching ColorSpec decides the
        // color.
        for (int i=0; i < colors.size(); i++) {
            ColorSpec cs = (ColorSpec) colors.elementAt(i);
            if (cs.getName().equals(colorName)) {
                indicator = new LabelButton(name,cs.getColor());
            }
	    }
        // Falls back to gray when no ColorSpec has the color name.
        if (indicator == null) {
            System.out.println("Could not find: '" + colorName +
                               "' defaulting to lightGray.");
            indicator = new LabelButton(name,Color.gray);
        }

        indicator.setShape(2);
        indicator.setDiameter(20);
        indicator.setColorRule(2);
        indicator.setGap(15);
        indicator.setActive(true);

    } // end of setupIndicator

    public String getName() { return name; }

    public LabelButton getIndicator() { return indicator; }

}
