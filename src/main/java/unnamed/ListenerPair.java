package unnamed;

import java.util.EventListener;

/**
 * Instances of this class act as proxies for the
 * two listeners that are given to the <code>combine()</code>
 * methods.  Once the listeners have been combined into a single proxy
 * they may be used repeatedly as a proxy for their combined parts.
 */
public
class ListenerPair 
	implements TableEventListener, ColumnEventListener, NodeEventListener {

	public EventListener first;
	public EventListener second;

	/** Creates a new ListenerPair that maintains two listeners */
	public ListenerPair(EventListener a, EventListener b) {
		first = a;
		second = b;
	}
             
	/**
	 * Combines first and second into a <code>TableEventListener</code>.
	 */
	public static TableEventListener combine(TableEventListener a, TableEventListener b) {
		// The result is either a or b unchanged or a new ListenerPair, all of which implement
		// TableEventListener, so the cast holds.
		return (TableEventListener)combine((EventListener)a, (EventListener)b);
	}

	/**
	 * Sends the table event to first and second.
	 */
	public void handleTableEvent(TableEvent e) {
		((TableEventListener)this.first).handleTableEvent(e);
		((TableEventListener)this.second).handleTableEvent(e);
	}

	/**
	 * Sends the column event to first and second.
	 */
	public void handleColumnEvent(TreeRowEvent e) {
		((ColumnEventListener)this.first).handleColumnEvent(e);
		((ColumnEventListener)this.second).handleColumnEvent(e);
	}

	/**
	 * Sends the node event to first and second.
	 */
	public void handleNodeEvent(StatusChangeEvent e) {
		((NodeEventListener)this.first).handleNodeEvent(e);
		((NodeEventListener)this.second).handleNodeEvent(e);
	}

	/**
	 * If a and b are non null this method returns a single listener that 
	 * forwards events to a and b in that order.  If a is null it returns b,
	 * and if b is null it returns a.  If both are null a null listener is
	 * returned.
	 */
	public static EventListener combine(EventListener a, EventListener b) {
		if (a == null)  {
			return b;
		} else if (b == null) {
			return a;
		} else {
			// Combining a pair with a further listener nests pairs, and events reach listeners in
			// the order they were combined.
			return new ListenerPair(a, b);
		}
	}
}
