/*
 * Resource table of tab attribute names with their codes and type codes, plus a shared table
 * mapping corner style and tab placement names to numbers. convertValue resolves those symbolic
 * values before the base class converts anything still unresolved.
 */
package unnamed;

public class TabAttributes extends ResourceTable {

    public static ResourceTable sharedAttributes;

    public TabAttributes() {
        super();
        define("activeTabNum", 4, 1);
        define("autoSelect", 5, 3);
        define("blankBackground", 6, 5);
        define("bottomShadowColor", 7, 5);
        define("cornerDimension", 8, 1);
        define("cornerStyle", 9, 8);
        define("debugLevel", 10, 1);
        define("highlightColor", 11, 5);
        define("highlightThickness", 12, 1);
        define("imageMargin", 13, 1);
        define("inactiveBackground", 14, 5);
        define("inactiveForeground", 15, 5);
        define("marginHeight", 16, 1);
        define("marginWidth", 17, 1);
        define("shadowThickness", 19, 1);
        define("spacing", 20, 1);
        define("tabBarHeight", 21, 1);
        define("tabCount", 22, 1);
        define("tabPlacement", 23, 9);
        define("tabsPerRow", 24, 1);
        define("topShadowColor", 25, 5);
        define("tab", 104, 2);
        define("tabFont", 105, 4);
        define("tabInactiveImage", 106, 6);
        define("tabImage", 107, 6);
        define("tabLabel", 108, 2);
        buildRegistry();
    }

    /**
     * Builds the static table only once; the lock and null check let every later constructor call
     * return at once.
     */
    private static synchronized void buildRegistry() {
        if (sharedAttributes != null) {
            return;
        }
        sharedAttributes = new ResourceTable();

        //CORNER_STYLE
        sharedAttributes.define("CORNER_NONE", 0, 8);
        sharedAttributes.define("CORNER_LINE", 1, 8);
        sharedAttributes.define("CORNER_ARC", 2, 8);

        //TAB_PLACEMENT
        sharedAttributes.define("TABS_ON_TOP", 0, 9);
        sharedAttributes.define("TABS_ON_LEFT", 2, 9);
        sharedAttributes.define("TABS_ON_RIGHT", 3, 9);
        sharedAttributes.define("TABS_ON_BOTTOM", 1, 9);
    }

    public void convertValue(AttributeValue av) {
        //Convert symbolic names to numeric codes
        switch (av.type) {
        case 8: // corner style
        case 9: // tab placement
            // For types 8 and 9 an Integer is accepted as is, and a String is looked up in the
            // shared table and replaced by the matching entry's id. Resolved values are retyped to
            // 1.
            if (av.value instanceof Integer) {
                av.resolved = true;
            } else if (av.value instanceof String) {
                AttributeValue found = sharedAttributes.find((String)av.value);
                // A string that find does not match, or any other value class, keeps type 8 or 9
                // and stays unresolved, so super.convertValue receives it unchanged.
                if (found != null) {
                    av.value = new Integer(found.id);
                    av.resolved = true;
                }
            }
            if (av.resolved) {
                av.type = 1;
            }
            break;
        default:
            break;
        }
        if (av.resolved == false) {
            super.convertValue(av);
        }
    }

}
