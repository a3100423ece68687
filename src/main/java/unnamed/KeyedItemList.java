/*
 * Sorted list of Cell objects ordered by the hash codes of their keys, with nulls first.
 */
package unnamed;

public class KeyedItemList extends IndexedList {

    public Cell getCell(int index) {
        return (Cell)super.get(index);
    }

    public int compare(Object object1, Object object2) {
        if (object1 == null) {
            if (object2 == null) {
                return 0;
            }
            return -1;
        }
        if (object2 == null) {
            return 1;
        }
        if (object1 == object2) {
            return 0;
        }
        Cell cell1 = (Cell)object1;
        Cell cell2 = (Cell)object2;
        // Keys with equal hash codes compare as equal even when the keys differ.
        return Integer.compare(cell1.getKey().hashCode(), cell2.getKey().hashCode());
    }

    /**
     * Only forwards to sortRange.
     */
    public void quickSort(int pos, int nItems) {
        sortRange(pos, nItems);
    }

}
