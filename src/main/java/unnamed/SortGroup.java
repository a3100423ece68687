package unnamed;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

public class SortGroup {
    public String groupName = null;
    public String sortField = null;
    public Vector sortItems = null;  // Vector of SortItem items

    /**
     * Token order is group name, sort field, item count, then that many SortItem records. On
     * IOException the message is printed and fields read so far stay set.
     */
    public void read(StreamTokenizer streamTokenizer) {
        try {
            streamTokenizer.nextToken();
            groupName = streamTokenizer.sval;

            streamTokenizer.nextToken();
            sortField = streamTokenizer.sval;

            streamTokenizer.nextToken();
            int numberOfItems = (int)streamTokenizer.nval;
            sortItems = new Vector(numberOfItems);

			for (int i = 0; i < numberOfItems; i++) {
                SortItem sortItem = new SortItem();
                sortItem.read(streamTokenizer);
                sortItems.addElement(sortItem);
            }
        } catch (IOException e) {
			System.out.print("readSortGroup IOException :");
            System.out.println(e.getMessage());
        }
    }

}
