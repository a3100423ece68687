/*
 * Defines the table's attribute names, each with a numeric id and a type code, and converts
 * symbolic values for them into integers. The constructor registers every attribute through define
 * and then calls initRegistry, which fills the static registry of constant names once for all
 * instances. convertValue resolves values whose type is 8 through 15 against that registry and
 * hands anything still unresolved to the ResourceTable version.
 */
package unnamed;

public class TableAttributes extends ResourceTable {
  /**
   * Shared by every instance; null until the first instance is constructed.
   */
  public static ResourceTable registry;


  public TableAttributes() {
    // Ids fall in separate ranges by name prefix: table-wide names 4 to 66, row names 104 to 112,
    // column names 124 to 132, cell names 144 to 168. An attribute's type code matches the code
    // under which its symbolic constants are registered, e.g. cellAlignment uses 8 like the
    // ALIGNMENT_ names.
    define("allowColumnHide", 4, 3);
    define("allowColumnResize", 5, 3);
    define("allowRowHide", 6, 3);
    define("allowRowResize", 7, 3);
    define("autoSelect", 8, 3);
    define("blankBackground", 9, 5);
    define("bottomFixedCount", 10, 1);
    define("bottomFixedMargin", 11, 1);
    define("bottomShadowColor", 12, 5);
    define("columns", 13, 1);
    define("debugLevel", 15, 1);
    define("doubleBuffer", 14, 3);
    define("footerColumns", 16, 1);
    define("footerRows", 17, 1);
    define("globalImageHeight", 18, 1);
    define("globalImageWidth", 19, 1);
    define("headingColumns", 20, 1);
    define("headingRows", 21, 1);
    define("hiddenColumns", 22, 1);
    define("hiddenRows", 23, 1);
    define("highlightColor", 24, 5);
    define("highlightRowMode", 25, 3);
    define("highlightThickness", 26, 1);
    define("horizontalSizePolicy", 27, 15);
    define("hsbDisplayPolicy", 28, 12);
    define("immediateDraw", 29, 3);
    define("layoutFrozen", 30, 3);
    define("leftFixedCount", 31, 1);
    define("leftFixedMargin", 32, 1);
    define("optionBackground", 33, 5);
    define("optionBottomShadowColor", 34, 5);
    define("optionForeground", 35, 5);
    define("optionSize", 36, 1);
    define("optionTopShadowColor", 37, 5);
    define("rightFixedCount", 38, 1);
    define("rightFixedMargin", 39, 1);
    define("rows", 40, 1);
    define("scrollbarMargin", 41, 1);
    define("scrollbarSize", 42, 1);
    define("scrollColumn", 43, 1);
    define("scrollRow", 44, 1);
    define("selectionPolicy", 45, 13);
    define("selectBackground", 46, 5);
    define("selectForeground", 47, 5);
    define("shadowRegions", 48, 1);
    define("shadowThickness", 49, 1);
    define("shadowType", 50, 14);
    define("simpleHeadings", 51, 2);
    define("simpleWidths", 52, 2);
    define("toggleBackground", 53, 5);
    define("toggleBottomShadowColor", 54, 5);
    define("toggleForeground", 55, 5);
    define("toggleSize", 56, 1);
    define("toggleTopShadowColor", 57, 5);
    define("topFixedCount", 58, 1);
    define("topFixedMargin", 59, 1);
    define("topShadowColor", 60, 5);
    define("useAverageFontWidth", 61, 3);
    define("userObject", 62, 7);
    define("verticalSizePolicy", 63, 15);
    define("visibleColumns", 64, 1);
    define("visibleRows", 65, 1);
    define("vsbDisplayPolicy", 66, 12);
    define("row", 104, 1);
    define("rowDefaults", 105, 3);
    define("rowHeight", 106, 1);
    define("rowRangeEnd", 107, 1);
    define("rowRangeStart", 108, 1);
    define("rowSizePolicy", 109, 15);
    define("rowStep", 110, 1);
    define("rowType", 111, 11);
    define("rowUserObject", 112, 7);
    define("column", 124, 1);
    define("columnDefaults", 125, 3);
    define("columnRangeEnd", 126, 1);
    define("columnRangeStart", 127, 1);
    define("columnSizePolicy", 128, 15);
    define("columnStep", 129, 1);
    define("columnType", 130, 11);
    define("columnUserObject", 131, 7);
    define("columnWidth", 132, 1);
    define("cellAlignment", 144, 8);
    define("cellBackground", 145, 5);
    define("cellBottomBorderColor", 146, 5);
    define("cellBottomBorderType", 147, 9);
    define("cellBottomMargin", 148, 1);
    define("cellColumnSpan", 149, 1);
    define("cellDefaults", 150, 3);
    define("cellEditable", 151, 3);
    define("cellFont", 152, 4);
    define("cellForeground", 153, 5);
    define("cellImage", 154, 6);
    define("cellLeftBorderColor", 155, 5);
    define("cellLeftBorderType", 156, 9);
    define("cellLeftMargin", 157, 1);
    define("cellRightBorderColor", 158, 5);
    define("cellRightBorderType", 159, 9);
    define("cellRightMargin", 160, 1);
    define("cellRowSpan", 161, 1);
    define("cellString", 162, 2);
    define("cellToggleSet", 163, 3);
    define("cellTopBorderColor", 164, 5);
    define("cellTopBorderType", 165, 9);
    define("cellTopMargin", 166, 1);
    define("cellType", 167, 10);
    define("cellUserObject", 168, 7);
    // Runs after the attribute definitions, so every constructed instance sees a filled registry
    // before convertValue can be called on it.
    initRegistry();
  }


  /**
   * Initializes the constants needed to parse table attributes.
   */

  synchronized private static void initRegistry() {
    // The synchronized static method plus this check means concurrent or repeated construction
    // fills the registry only once.
    if (registry != null) {
      return;  // already initialized
    }

    registry = new ResourceTable();

    // Constant names are the lookup keys, since numeric values repeat across types: 0 appears
    // under eight different type codes, so a value alone does not identify its constant.
    registry.define("ALIGNMENT_LEFT", 0, 8);

    registry.define("ALIGNMENT_CENTER", 1, 8);

    registry.define("ALIGNMENT_RIGHT", 2, 8);

    registry.define("ALIGNMENT_TOP_LEFT", 3, 8);

    registry.define("ALIGNMENT_TOP", 4, 8);

    registry.define("ALIGNMENT_TOP_RIGHT", 5, 8);

    registry.define("ALIGNMENT_BOTTOM_LEFT", 6, 8);

    registry.define("ALIGNMENT_BOTTOM", 7, 8);

    registry.define("ALIGNMENT_BOTTOM_RIGHT", 8, 8);

    registry.define("BORDER_NONE", 0, 9);

    registry.define("BORDER_LINE", 1, 9);

    registry.define("ICON_CELL", 2, 10);

    registry.define("STRING_CELL", 0, 10);

    registry.define("IMAGE_CELL", 1, 10);

    registry.define("TOGGLE_CELL", 3, 10);

    registry.define("OPTION_CELL", 4, 10);

    registry.define("HEADING", 0, 11);

    registry.define("CONTENT", 1, 11);

    registry.define("FOOTER", 2, 11);

    registry.define("ALL_TYPES", 3, 11);

    registry.define("DISPLAY_AS_NEEDED", 1, 12);

    registry.define("DISPLAY_ALWAYS", 0, 12);

    registry.define("SELECT_NONE", 0, 13);

    registry.define("SELECT_SINGLE_ROW", 1, 13);

    registry.define("SELECT_BROWSE_ROW", 2, 13);

    registry.define("SELECT_MULTIPLE_ROW", 3, 13);

    registry.define("SELECT_CELL", 4, 13);

    registry.define("SELECT_CELLROW", 5, 13);

    registry.define("SHADOW_IN", 0, 14);

    registry.define("SHADOW_OUT", 1, 14);

    registry.define("SIZE_FIXED", 0, 15);

    registry.define("SIZE_TO_FIT", 1, 15);

  }


  /**
   * Converts constant-typed values into their integer representations
   * (e.g., BORDER_NONE and BORDER_LINE become 0 and 1). Values that are
   * not resolved here are passed to the superclass.
   */

  public void convertValue(AttributeValue av) {

    // look up string values for the constant types
    switch (av.type) {
      // Types 8 to 15 are exactly the codes that have constants in registry.
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
        // An Integer is taken as already numeric without checking it against the registered
        // values.
        if (av.value instanceof Integer) {
          av.resolved = true;
        } else if (av.value instanceof String) {
          // Lookup is by name alone; e.g. cellBottomBorderType (type 9) with value BORDER_LINE
          // becomes Integer 1.
          AttributeValue found = registry.find((String) av.value);
          // An unknown name leaves value and type as they were here; unless resolved was already
          // set, super.convertValue then gets the string.
          if (found != null) {
            av.value = new Integer(found.id);
            av.resolved = true;
          }
        }
        // Resolved constant types become integers
        if (av.resolved) {
          // Type 1 is the code also carried by attributes such as rows and columnWidth.
          av.type = 1;
        }
        break;
      default:
        break;
    }

    // Catches types outside 8 to 15 and constant types that found no match, leaving their
    // conversion to ResourceTable.
    if (!av.resolved) {
      super.convertValue(av);
    }

  }

}
