package unnamed;

import java.awt.Color;
import java.io.IOException;
import java.io.StreamTokenizer;

/**
 * One colour of the spec, as red, green and blue components 0 to 255.
 */
public class ColorValue {
    public int red = 0;
    public int green = 0;
    public int blue = 0;

    public ColorValue() {
    }

    public ColorValue(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Reads the three numeric tokens red, green and blue.
     */
    public void read(StreamTokenizer streamTokenizer) throws IOException {
        streamTokenizer.nextToken();
        red = (int)streamTokenizer.nval;
        streamTokenizer.nextToken();
        green = (int)streamTokenizer.nval;
        streamTokenizer.nextToken();
        blue = (int)streamTokenizer.nval;
    }

    public Color toColor() {
        return new Color(red, green, blue);
    }
}
