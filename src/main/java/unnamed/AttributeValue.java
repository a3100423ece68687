/*
 * Mutable record of an attribute's name, value, codes and flags.
 */
package unnamed;

public class AttributeValue {

    public String name;
    public Object value;
    public int id = 0;
    public int type = 0;
    public boolean resolved = false;
    public boolean handled = false;

}
