/*
 * Table event that names two tree row event ids, 5020 as EXPAND_ROW and 5019 as COLLAPSE_ROW, and
 * leaves every other id to TableEvent's describeEventId.
 */
package unnamed;

import java.awt.AWTEvent;

public class TreeRowEvent extends TableEvent {

    public TreeRowEvent(Object source, int eventType, int rowType, int rowIndex,
    int columnType, int columnIndex, AWTEvent wrappedEvent, Object arg) {
        super(source, eventType, rowType, rowIndex, columnType, columnIndex, wrappedEvent, arg);
    }

    public String describeEventId(int eventId) {
        if (eventId == 5020) {
            return "EXPAND_ROW";
        } else if (eventId == 5019) {
            return "COLLAPSE_ROW";
        } else {
            return super.describeEventId(eventId);
        }
    }

}
