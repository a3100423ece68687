package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.Hashtable;

/**
 * Maps attribute names to a numeric id and a type code, and converts values to the Java object
 * their type needs. Types: 1 Integer, 2 String, 3 Boolean, 4 Font, 5 Color (or a "#rrggbb"
 * string), 6 Image (null allowed), 7 any Object, 8 to 15 constant families (an Integer here; the
 * subclasses resolve the names). Ids 1 to 3 are the names every BufferedPanel applies.
 */
public class ResourceTable {
    public Hashtable definitions = new Hashtable();

    public ResourceTable() {
        define("background", 1, 5);
        define("foreground", 2, 5);
        define("font", 3, 4);
    }

    public void define(String name, int id, int type) {
        AttributeValue def = new AttributeValue();
        def.name = name;
        def.id = id;
        def.type = type;
        definitions.put(name, def);
    }

    /**
     * Returns the shared definition, or null for an unknown name; callers only read it.
     */
    public AttributeValue find(String name) {
        return (AttributeValue)definitions.get(name);
    }

    /**
     * Sets each entry's id and type from its definition and converts its value. An unknown name
     * leaves the entry unresolved.
     */
    public void convertAll(PropertyList list) {
        int count = list.count();
        for (int i = 0; i < count; i++) {
            AttributeValue av = list.getEntry(i);
            av.resolved = false;
            AttributeValue def = find(av.name);
            if (def == null)
                continue;
            av.id = def.id;
            av.type = def.type;
            convertValue(av);
        }
    }

    /**
     * Sets resolved when the value is (or has been made) the object its type needs.
     */
    public void convertValue(AttributeValue av) {
        Object v = av.value;
        switch (av.type) {
        case 1:
            av.resolved = v instanceof Integer;
            break;
        case 2:
            av.resolved = v instanceof String;
            break;
        case 3:
            av.resolved = v instanceof Boolean;
            break;
        case 4:
            av.resolved = v instanceof Font;
            break;
        case 5:
            if (v instanceof String) {
                try {
                    av.value = Color.decode((String)v);
                } catch (NumberFormatException e) {
                    break;
                }
            }
            av.resolved = av.value instanceof Color;
            break;
        case 6:
            av.resolved = v == null || v instanceof Image;
            break;
        case 7:
            av.resolved = true;
            break;
        case 8: case 9: case 10: case 11: case 12: case 13: case 14: case 15:
            if (v instanceof Integer) {
                av.resolved = true;
                av.type = 1;
            }
            break;
        default:
            break;
        }
    }
}
