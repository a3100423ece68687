package unnamed;

import java.util.EventListener;

/**
 * Listener notified with an index event.
 */
public interface ActionHandler extends EventListener {
	/**
	 * Called with the index event; as an EventListener it can be held with other listeners.
	 */
	public void handle(IndexEvent e);
}
