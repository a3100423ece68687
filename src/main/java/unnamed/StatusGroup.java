/*
 * Reads a named, labelled group of StatusItem entries from a StreamTokenizer and hands out the
 * label and the entry list. readFrom takes, in order, the name, the label, an entry count and then
 * that many items, each parsed by StatusItem.read; before it runs, every field is null.
 */
package unnamed;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

public class StatusGroup {
    public String name;
    public String label;
    public Vector entries;
    public Grid parent;

    public StatusGroup() {
        name = null;
        label = null;
        entries = null;
        parent = null;
    }

    public void readFrom(StreamTokenizer stok) {
        try {
            stok.nextToken();
            name = stok.sval;
            stok.nextToken();
            label = stok.sval;
            stok.nextToken();
            int num = (int)stok.nval;
            // An IOException partway keeps what was already read, including a partly filled
            // entries list.
            entries = new Vector(num);
            for(int i = 0; i < num; i++) {
                StatusItem si = new StatusItem();
                si.read(stok);
                entries.addElement(si);
            }

        } catch (IOException e) {
            System.out.print("readStatusGroup IOException :");
            System.out.println(e.getMessage());
        }
    }

    public String getLabel() {
        return label;
    }

    public Vector getEntries() {
        return entries;
    }
}
