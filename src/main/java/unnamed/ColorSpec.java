/*
 * Reads a named color entry from a StreamTokenizer: a name token, then a number that picks between
 * a color word and explicit components read by ColorValue. setNamedColor turns the word into a
 * ColorValue and getColor converts it to an AWT Color, so read must run before getColor or color
 * is still null.
 */
package unnamed;

import java.awt.Color;
import java.io.IOException;
import java.io.StreamTokenizer;

public class ColorSpec {
    public String name = null;
    public ColorValue color = null;
    /**
     * Matching is exact and case sensitive, so "darkGray" works but "darkgray" does not. Most
     * words copy an AWT Color constant's components; tan, salmon and brown use fixed RGB triples,
     * and clear is given light gray.
     */
    private void setNamedColor(String c) {
		if (c.equals("black")) {
			color = new ColorValue(Color.black.getRed(), Color.black.getGreen(), Color.black.getBlue());
        } else if (c.equals("blue")) {
			color = new ColorValue(Color.blue.getRed(), Color.blue.getGreen(), Color.blue.getBlue());
        } else if (c.equals("cyan")) {
			color = new ColorValue(Color.cyan.getRed(), Color.cyan.getGreen(), Color.cyan.getBlue());
        } else if (c.equals("darkGray")) {
			color = new ColorValue(Color.darkGray.getRed(), Color.darkGray.getGreen(), Color.darkGray.getBlue());
        } else if (c.equals("gray")) {
			color = new ColorValue(Color.gray.getRed(), Color.gray.getGreen(), Color.gray.getBlue());
        } else if (c.equals("green")) {
			color = new ColorValue(Color.green.getRed(), Color.green.getGreen(), Color.green.getBlue());
        } else if (c.equals("lightGray")) {
			color = new ColorValue(Color.lightGray.getRed(), Color.lightGray.getGreen(), Color.lightGray.getBlue());
        } else if (c.equals("magenta")) {
			color = new ColorValue(Color.magenta.getRed(), Color.magenta.getGreen(), Color.magenta.getBlue());
        } else if (c.equals("orange")) {
			color = new ColorValue(Color.orange.getRed(), Color.orange.getGreen(), Color.orange.getBlue());
        } else if (c.equals("pink")) {
			color = new ColorValue(Color.pink.getRed(), Color.pink.getGreen(), Color.pink.getBlue());
        } else if (c.equals("red")) {
			color = new ColorValue(Color.red.getRed(), Color.red.getGreen(), Color.red.getBlue());
        } else if (c.equals("white")) {
			color = new ColorValue(Color.white.getRed(), Color.white.getGreen(), Color.white.getBlue());
        } else if (c.equals("yellow")) {
			color = new ColorValue(Color.yellow.getRed(), Color.yellow.getGreen(), Color.yellow.getBlue());
        } else if (c.equals("tan")) {
            color = new ColorValue(255, 191, 102);
        } else if (c.equals("salmon")) {
            color = new ColorValue(233, 150, 122);
        } else if (c.equals("brown")) {
            color = new ColorValue(165, 42, 42);
        } else if (c.equals("clear")) {
			color = new ColorValue(Color.lightGray.getRed(), Color.lightGray.getGreen(), Color.lightGray.getBlue());
		} else {
            System.err.println("Error: could not find the color: '" + c + "', defaulting to black.");
            color = new ColorValue(Color.black.getRed(), Color.black.getGreen(), Color.black.getBlue());
        }
	}

    /**
     * Example: the tokens title 0 red give name "title" and color 255, 0, 0. The number is
     * truncated to int, so 0.5 also selects a named color.
     */
    public void read(StreamTokenizer streamTokenizer) {
        try {
            streamTokenizer.nextToken();
            name = streamTokenizer.sval;
            streamTokenizer.nextToken();
            // 0 means a named color follows, otherwise explicit components
            if ((int)streamTokenizer.nval == 0) {
				streamTokenizer.nextToken();
                setNamedColor(streamTokenizer.sval);
            } else {
				color = new ColorValue();
				color.read(streamTokenizer);
            }
        } catch (IOException e) {
			System.out.print("ColorSpec IOException : ");
            System.out.println(e.getMessage());
        }
    }

    public String getName() {
        return name;
    }

    public Color getColor() {
        return color.toColor();
    }

}
