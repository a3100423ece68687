package unnamed;

/**
 * The attribute names of a ProgressBar, with the ids its applyValues and getValueById use.
 */
public class MeterResourceMap extends ResourceTable {
    public MeterResourceMap() {
        define("trackColor", 4, 5);
        define("completeValue", 5, 1);
        define("displayMode", 6, 1);
        define("numBoxes", 7, 1);
        define("margin", 8, 1);
        define("showPercent", 9, 3);
        define("showTime", 10, 3);
        define("borderColor", 11, 5);
        define("value", 12, 1);
    }
}
