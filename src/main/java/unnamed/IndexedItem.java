package unnamed;

/**
 * An item that an IndexedList tells its new index whenever it is placed at a position.
 */
public interface IndexedItem {
	public void setIndex(int index);
}
