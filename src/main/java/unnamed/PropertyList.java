/*
 * Holds named AttributeValue entries that callers such as ProgressBar.applyValues read by index
 * through count and getEntry. putBoolean and putInt box their value and go through putValue, which
 * sets only the name and value of a new entry before handing it to addEntry.
 */
package unnamed;

public class PropertyList extends IndexedList implements Cloneable {
    public PropertyList() {
    }

    public void putBoolean(String name, boolean val) {
        putValue(name, new Boolean(val));
    }

    public void putInt(String name, int val) {
        putValue(name, new Integer(val));
    }

    public void putValue(String name, Object val) {
        AttributeValue attr = new AttributeValue();
        attr.name = name;
        attr.value = val;
        addEntry(attr);
    }

    public void addEntry(AttributeValue av) {
        add(av);
    }

    public synchronized Object clone() {
        return (PropertyList)super.clone();
    }

    public AttributeValue getEntry(int idx) {
        return (AttributeValue)get(idx);
    }
}
