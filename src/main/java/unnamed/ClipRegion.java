package unnamed;

import java.awt.Rectangle;

public class ClipRegion
{
    public int x;
    public int y;
    public int width;
    public int height;

    public int firstRow = 0;
    public int firstColumn = 0;
    public int rowCount = 0;
    public int columnCount = 0;

    public ClipRegion()
    {
    }

    // clips region 'clip' within the area of region 'this', shrunk by 'shrink'.
    public void clip(Rectangle clip, int shrink)
    {
        int intersect;
        // A region of zero width or height overlaps nothing, so clip is emptied without calling
        // intersect.
        if (width == 0 || height == 0)
            intersect = 0;
        else
        {
            Rectangle r = new Rectangle();
            r.x = x+shrink;
            r.y = y+shrink;
            // Example: a region at x 10 with width 100 and shrink 2 gives an inner area at x 12
            // with width 96.
            r.width = width-(2*shrink);
            r.height = height-(2*shrink);
            intersect = BorderPainter.overlap(clip,r);
        }
        if (intersect == 1)
        {
            // 'clip' is left unchanged
            return;
        }
        else if (intersect == 0)
        {
            // nothing of 'clip' is left to paint
            clip.width = 0;
            clip.height = 0;
            return;
        }
        else
        {
            // partial intersection: contain 'clip' within 'this' region, reduced by 'shrink'
            if (clip.y + clip.height-1 >= y+height-shrink)
            {
                // Bottom and right are cut first, from the original y and x; top and left then
                // move the origin and shrink by the same amount. Example: region y 0, height 50,
                // shrink 2, clip y -5, height 100 ends as y 2, height 46.
                clip.height = y + height - clip.y - shrink;
            }
            if (clip.x + clip.width-1 >= x+width-shrink)
            {
                clip.width = x + width - clip.x - shrink;
            }
            if (clip.y < y+shrink)
            {
                clip.height -= y+shrink-clip.y;
                clip.y = y+shrink;
            }
            if (clip.x < x+shrink)
            {
                clip.width -= x+shrink-clip.x;
                clip.x = x+shrink;
            }
            return;
        }
    }
}
