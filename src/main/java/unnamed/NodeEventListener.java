package unnamed;

import java.util.EventListener;

/**
 * Event listener interface for classes which need to receive node events.
 */
public interface NodeEventListener extends EventListener {

    /**
     * Handles the node event from another class.
     *
     * @param event
     *            the node event.
     */
    void handleNodeEvent(StatusChangeEvent event);

}
