/*
 * AWT event carrying a status message, tagged with event id 5022.
 */
package unnamed;

import java.awt.AWTEvent;

public class StatusChangeEvent extends AWTEvent {
    public String message;

    public StatusChangeEvent(Object src, String msg) {
        super(src, 5022);
        message = msg;
    }
}
