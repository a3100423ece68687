package unnamed;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

public class SortGroup2 {
    public String groupName = null;
    public String sortField = null;
    public Vector sortItems = null;  // Vector of SortGroup items

    /**
     * Token order is group name, sort field, item count, then that many SortGroup records. On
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
                SortGroup sortGroupItem = new SortGroup();
                sortGroupItem.readSortGroup(streamTokenizer);
                sortItems.addElement(sortGroupItem);
            }
        } catch (IOException e) {
			System.out.print("readSortGroup IOException :");
            System.out.println(e.getMessage());
        }
    }

}
