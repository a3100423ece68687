/*
 * AWT event carrying a table location as row and column section codes plus indexes, together with
 * an optional wrapped AWT event and an argument object. The describe methods turn the numeric
 * event id and section codes into names. paramString appends those names to AWTEvent's own
 * parameter string for debugging output.
 */
package unnamed;

import java.awt.AWTEvent;

public class TableEvent extends AWTEvent {
  public int rowType;
  public int row;
  public int columnType;
  public int column;
  public AWTEvent wrappedEvent;
  public Object argument;

  public TableEvent(Object source, int id, int rowType, int row,
                    int columnType, int column, AWTEvent wrappedEvent,
                    Object arg) {
    super(source, id);
    this.rowType = rowType;
    this.row = row;
    this.columnType = columnType;
    this.column = column;
    this.wrappedEvent = wrappedEvent;
    this.argument = arg;
  }


  public int getEventId() {
    // id is AWTEvent's protected field, set by the super constructor.
    return id;
  }


  public int getRow() {
    return row;
  }


  public String describeEventId(int eventId) {
    String result = "UNKNOWN";

    // Ids 5001 to 5017 have names; anything else yields UNKNOWN.
    if (eventId == 5001) {
      result = "CELL_FOCUS_IN";
    } else if (eventId == 5002) {
      result = "CELL_FOCUS_OUT";
    } else if (eventId == 5003) {
      result = "DESELECT_CELL";
    } else if (eventId == 5004) {
      result = "DESELECT_COLUMN";
    } else if (eventId == 5005) {
      result = "DESELECT_ROW";
    } else if (eventId == 5006) {
      result = "EDIT_BEGIN";
    } else if (eventId == 5007) {
      result = "EDIT_CANCEL";
    } else if (eventId == 5008) {
      result = "EDIT_COMPLETE";
    } else if (eventId == 5009) {
      result = "EDIT_INSERT";
    } else if (eventId == 5010) {
      result = "RESIZE_ROW";
    } else if (eventId == 5011) {
      result = "RESIZE_COLUMN";
    } else if (eventId == 5012) {
      result = "SCROLL_ROW";
    } else if (eventId == 5013) {
      result = "SCROLL_COLUMN";
    } else if (eventId == 5014) {
      result = "SELECT_CELL";
    } else if (eventId == 5015) {
      result = "SELECT_COLUMN";
    } else if (eventId == 5016) {
      result = "SELECT_ROW";
    } else if (eventId == 5017) {
      result = "SELECT_ACTIVATED";
    } else {
      result = "UNKNOWN";
    }

    return result;
  }


  public String describeSection(int type) {
    String result = "UNKNOWN";

    // Codes 0 to 2 match the HEADING, CONTENT and FOOTER constants in the TableAttributes
    // registry; any other value, ALL_TYPES' 3 included, shows as UNSET.
    if (type == 0) {
      result = "HEADING";
    } else if (type == 1) {
      result = "CONTENT";
    } else if (type == 2) {
      result = "FOOTER";
    } else {
      result = "UNSET";
    }

    return result;
  }


  public String paramString() {
    String type = ",rowType=" + describeSection(rowType);
    String row_s = ",row=" + row;
    String columntype = ",columnType=" + describeSection(columnType);
    String column_s = ",column=" + column;
    // id is passed through describeEventId, so unmatched ids show as UNKNOWN rather than the
    // number.
    String id_s = ",idType=" + describeEventId(id);
    String arg = ",arg=" + argument;

    return super.paramString() + type + row_s + columntype + column_s + id_s + arg;
  }

}
