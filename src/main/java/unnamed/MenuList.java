/*
 * Reads a named menu from a StreamTokenizer: name, item count, then that many MenuItemSpec entries
 * from the same stream.
 */
package unnamed;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

public class MenuList {
    public String name = null;
    public Vector items = null;

    public MenuList() {}

    public void read(StreamTokenizer streamTokenizer) {
        try {
            streamTokenizer.nextToken();
			name = streamTokenizer.sval;

			streamTokenizer.nextToken();
			// Example: the tokens File 2 followed by six item tokens give two items. A negative
			// count makes the Vector constructor throw IllegalArgumentException, which the catch
			// does not handle.
			int numberOfItems = (int)streamTokenizer.nval;

			items = new Vector(numberOfItems);
			for (int i = 0; i < numberOfItems; i++) {
                MenuItemSpec menuItemSpec = new MenuItemSpec();
                menuItemSpec.read(streamTokenizer);
                items.addElement(menuItemSpec);
            }
        } catch (IOException e) {
			System.out.print("readMenuList IOException :");
            System.out.println(e.getMessage());
        }
    }

    public String getName() {
        return name;
    }

    public Vector getItems() {
        return items;
    }

}
