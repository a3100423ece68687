package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/**
 * Static drawing and geometry helpers shared by the grid and its cells. Alignments use the
 * ALIGNMENT_* numbering of TableAttributes: 0 left, 1 center, 2 right (vertically centered),
 * 3 to 5 the same along the top and 6 to 8 along the bottom.
 */
public class BorderPainter
{
    /**
     * 1 on a platform where the grid needs its 1 by 1 focus canvas. Current JDKs give focus to
     * the grid itself, so this is 0.
     */
    public static int platform()
    {
        return 0;
    }

    /**
     * 0 when a and b do not meet (or one is empty), 1 when a lies wholly inside b, 2 otherwise.
     */
    public static int overlap(Rectangle a, Rectangle b)
    {
        if (a.width <= 0 || a.height <= 0 || b.width <= 0 || b.height <= 0)
            return 0;
        if (a.x >= b.x + b.width || b.x >= a.x + a.width
            || a.y >= b.y + b.height || b.y >= a.y + a.height)
            return 0;
        if (a.x >= b.x && a.y >= b.y
            && a.x + a.width <= b.x + b.width && a.y + a.height <= b.y + b.height)
            return 1;
        return 2;
    }

    /**
     * A bevel thick pixels wide inside the box: top and left in c1, bottom and right in c2.
     */
    public static void drawBorder(Graphics g, int x, int y, int w, int h, int thick, Color c1, Color c2)
    {
        for (int i=0; i < thick; i++)
        {
            g.setColor(c1);
            g.drawLine(x + i, y + i, x + w - 1 - i, y + i);
            g.drawLine(x + i, y + i, x + i, y + h - 1 - i);
            g.setColor(c2);
            g.drawLine(x + i, y + h - 1 - i, x + w - 1 - i, y + h - 1 - i);
            g.drawLine(x + w - 1 - i, y + i, x + w - 1 - i, y + h - 1 - i);
        }
    }

    /**
     * Character width (the average one when average is set, else the widest) and line height of
     * the font; 0 by 0 for no font.
     */
    public static Dimension measureFont(Font f, boolean average)
    {
        if (f == null)
            return new Dimension(0, 0);
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
        int[] widths = fm.getWidths();
        int sum = 0;
        int max = 0;
        for (int c=32; c < 127; c++)
        {
            sum += widths[c];
            if (widths[c] > max)
                max = widths[c];
        }
        if (average)
            return new Dimension((sum + 47) / 95, fm.getHeight());
        return new Dimension(max, fm.getHeight());
    }

    /**
     * Waits for an image still loading when the observer is a component; an unknown size is 0.
     */
    public static Dimension getImageSize(Image img, ImageObserver obs)
    {
        if ((img.getWidth(obs) < 0 || img.getHeight(obs) < 0) && obs instanceof Component)
        {
            MediaTracker tracker = new MediaTracker((Component) obs);
            tracker.addImage(img, 0);
            try
            {
                tracker.waitForID(0);
            }
            catch (InterruptedException e)
            {
            }
        }
        return new Dimension(Math.max(img.getWidth(obs), 0), Math.max(img.getHeight(obs), 0));
    }

    public static void clip(Graphics g, Rectangle r)
    {
        g.clipRect(r.x, r.y, r.width, r.height);
    }

    /**
     * Draws the image, w by h, aligned in area and clipped to area and clip.
     */
    public static void drawImage(Graphics g, Image img, ImageObserver obs, int w, int h, int align, Rectangle area, Rectangle clip)
    {
        if (img == null)
            return;
        Graphics cg = g.create();
        clip(cg, clip);
        clip(cg, area);
        cg.drawImage(img, alignX(align, area, w), alignY(align, area, h), w, h, obs);
        cg.dispose();
    }

    /**
     * Draws each line of s aligned in area and clipped to area and clip, in the current color.
     */
    public static void drawString(Graphics g, String s, Font f, int align, Rectangle area, Rectangle clip)
    {
        if (s == null || f == null)
            return;
        Graphics cg = g.create();
        clip(cg, clip);
        clip(cg, area);
        cg.setFont(f);
        FontMetrics fm = cg.getFontMetrics();
        String[] lines = s.split("\n", -1);
        int y = alignY(align, area, lines.length * fm.getHeight());
        for (int i=0; i < lines.length; i++)
        {
            int x = alignX(align, area, fm.stringWidth(lines[i]));
            cg.drawString(lines[i], x, y + fm.getAscent());
            y += fm.getHeight();
        }
        cg.dispose();
    }

    public static int alignX(int align, Rectangle area, int w)
    {
        if (align % 3 == 1)
            return area.x + (area.width - w) / 2;
        if (align % 3 == 2)
            return area.x + area.width - w;
        return area.x;
    }

    public static int alignY(int align, Rectangle area, int h)
    {
        if (align >= 6)
            return area.y + area.height - h;
        if (align >= 3)
            return area.y;
        return area.y + (area.height - h) / 2;
    }
}
