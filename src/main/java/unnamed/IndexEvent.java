package unnamed;

import java.util.EventObject;

/**
 * Event carrying an index on its source.
 */

public class IndexEvent extends EventObject {
	/** The index this event refers to.  */
	public int index;

	/** Creates a new IndexEvent */
	public IndexEvent(Object source, int index) {
		// EventObject rejects a null source, so source must be non-null.
		super(source);
		this.index = index;
	}
}
