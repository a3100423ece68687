package unnamed;

import java.io.IOException;
import java.io.StreamTokenizer;

public class MenuItemSpec {
    public String label = null;
    public String command = null;
    public int type = 0;

    public MenuItemSpec() {}

    /**
     * Reads three tokens: label, command and type word. The literal word NULL turns the label or
     * command into null, as does a number or the end of the stream (neither has a word value).
     */
    public void read(StreamTokenizer streamTokenizer) {
        try {
            streamTokenizer.nextToken();
			label = streamTokenizer.sval;
            if ("NULL".equals(label)) {
				label = null;
			}

            streamTokenizer.nextToken();
			command = streamTokenizer.sval;
            if ("NULL".equals(command)) {
				command = null;
			}

            // ACTION maps to 1, SEPARATOR to 2 and MENU to 3. Any other token leaves type
            // unchanged, which is 0 on a new object.
            streamTokenizer.nextToken();
			if ("ACTION".equals(streamTokenizer.sval)) {
                type = 1;
            } else if ("MENU".equals(streamTokenizer.sval)) {
                type = 3;
            } else if ("SEPARATOR".equals(streamTokenizer.sval)) {
                type = 2;
            }
        } catch (IOException e) {
			System.out.print("readMenuItems IOException :");
            System.out.println(e.getMessage());
        }
    }


    public String getLabel() {
        return label;
    }

    public String getCommand() {
        return command;
    }

    public int getType() {
        return type;
    }

}
