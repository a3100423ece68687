/*
 * Draws a progress meter, chosen by displayMode, as either a continuous fill with the percentage
 * centred on it or a row of boxes lit in proportion to value. drawContent shrinks the area by
 * margin, paints the chosen style, then draws the outer border. Properties 4 to 12 are read
 * through getValueById and written through applyValues, which reuses the setters; each setter that
 * accepts its value stores it and calls repaintAll. Optional elapsed and remaining times are
 * worked out from startTime.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class ProgressBar extends BufferedPanel {
    public Color trackColor;
    /**
     * The value shown as 100 percent; setCompleteValue keeps it at 1 or more.
     */
    public int completeValue;
    /**
     * 0 draws a continuous fill and 1 a row of boxes; any other value draws only the outer border.
     */
    public int displayMode;
    public int numBoxes;
    public int margin;
    public boolean showPercent;
    public boolean showTime;
    public Color borderColor;
    public int value;
    /**
     * Seconds since the epoch when timing began, used for the elapsed and remaining times.
     */
    public long startTime;
    /**
     * One map shared by every instance, created on the first construction.
     */
    public static MeterResourceMap sharedDefaults;

    /**
     * Synchronized so that concurrent first constructions create a single map.
     */
    private synchronized static void ensureDefaults() {
        if (sharedDefaults == null)
            sharedDefaults = new MeterResourceMap();
    }

    public ProgressBar() {
        ensureDefaults();
        super.resources = sharedDefaults;
        resetDefaults();
        applyFont(new Font("Helvetica", Font.BOLD, 12));
        setForeground(new Color(0, 0, 180));
        trackColor = new Color(225, 225, 225);
        completeValue = 100;
        displayMode = 0;
        numBoxes = 20;
        margin = 1;
        showPercent = true;
        showTime = false;
        borderColor = new Color(60, 60, 60);
        value = 0;
        startTime = System.currentTimeMillis() / 1000L;
    }

    public Dimension preferredSize() {
        return new Dimension(200, 20);
    }

    /**
     * The content area is the component's bounds shrunk by margin on each side, so a 200x20 bar
     * with margin 1 gets 198x18 at (1, 1); the border is drawn last, over the content edges.
     */
    public synchronized void drawContent(Graphics g, Rectangle rect) {
        int m = margin;
        Rectangle contentBounds = new Rectangle();
        contentBounds.x = m;
        contentBounds.y = m;
        contentBounds.width = getBounds().width - m * 2;
        contentBounds.height = getBounds().height - m * 2;
        if (displayMode == 0)
            paintFill(g, contentBounds);
        else if (displayMode == 1)
            paintBoxes(g, contentBounds);
        BorderPainter.drawBorder(g, 0, 0, getBounds().width, getBounds().height, m, borderColor, trackColor);
    }

    public void paintBoxes(Graphics g, Rectangle contentBounds) {
        int m = margin;
        int nb = numBoxes;
        // Each box needs room for two margins, so with 20 boxes and margin 1 a content width under
        // 40 draws no boxes at all.
        if (nb * m * 2 > contentBounds.width)
            return;
        int nfill;
        // Long arithmetic keeps numBoxes times value from overflowing an int; 20 boxes at value 37
        // of 100 lights 7 of them.
        if (completeValue > 0)
            nfill = (int)(((long)nb * (long)value) / (long)completeValue);
        else
            nfill = 0;
        int last = 0;
        for(int i = 0; i < nb; i++) {
            if (i < nfill)
                g.setColor(getForeground());
            else
                g.setColor(getBackground());
            int boxc = last;
            // Box edges fall at width*(i+1)/nb, and the last box ends exactly at the width, taking
            // any rounding remainder; a width of 198 with 20 boxes puts the first edge at 9.
            int boxn;
            if (i == nb - 1)
                boxn = contentBounds.width;
            else
                boxn = (contentBounds.width * (i + 1)) / nb;
            last = boxn;
            // The colour fill is inset by the margin inside each box's slot, and the border is
            // then drawn around the whole slot.
            g.fillRect(contentBounds.x + boxc + m, contentBounds.y + m, (boxn - boxc) - m * 2, contentBounds.height - m * 2);
            BorderPainter.drawBorder(g, contentBounds.x + boxc, contentBounds.y, boxn - boxc, contentBounds.height, margin, borderColor, trackColor);
        }

    }

    /**
     * Fills the left part of the content area in the foreground colour and the rest in the
     * background colour, then overlays the percentage and, when enabled, the times.
     */
    public void paintFill(Graphics g, Rectangle contentBounds) {
        // A width of 198 at value 37 of 100 gives 198*37/100 = 73 filled pixels and 125 empty
        // ones.
        long nfill;
        if (completeValue > 0)
            nfill = ((long)contentBounds.width * (long)value) / (long)completeValue;
        else
            nfill = 0L;
        Rectangle fillRect = new Rectangle();
        fillRect.x = contentBounds.x;
        fillRect.y = contentBounds.y;
        fillRect.width = (int)nfill;
        fillRect.height = contentBounds.height;
        g.setColor(getForeground());
        g.fillRect(fillRect.x, fillRect.y, fillRect.width, fillRect.height);
        Rectangle emptyRect = new Rectangle();
        emptyRect.x = contentBounds.x + (int)nfill;
        emptyRect.y = contentBounds.y;
        emptyRect.width = contentBounds.width - (int)nfill;
        emptyRect.height = contentBounds.height;
        g.setColor(getBackground());
        g.fillRect(emptyRect.x, emptyRect.y, emptyRect.width, emptyRect.height);
        int perc;
        if (completeValue > 0)
            perc = (int)(100L * (long)value / (long)completeValue);
        else
            perc = 0;
        String percentText = (new StringBuffer(String.valueOf(perc))).append("%").toString();
        Dimension percentDim = textSize(g, getFont(), percentText);
        // A null size means there is no font, and the method then stops before drawing any text.
        if (percentDim == null)
            return;
        int w = percentDim.width;
        int h = percentDim.height;
        if (showPercent)
            drawText(g, percentText, (contentBounds.x + contentBounds.width / 2) - w / 2, (contentBounds.y + contentBounds.height / 2) - h / 2, fillRect, emptyRect);
        // Elapsed whole seconds since startTime, which the constructor and setValue(0) record in
        // seconds.
        int etime = (int)((System.currentTimeMillis() / 1000L) - startTime);
        // Elapsed time goes at the left edge only while the bar is between empty and full and at
        // least one second has passed.
        if (showTime && value > 0 && value != completeValue && etime > 0) {
            String etimeText = formatTime(etime);
            Dimension etimeDim = textSize(g, getFont(), etimeText);
            if (etimeDim == null)
                return;
            int h2 = etimeDim.height;
            drawText(g, etimeText, contentBounds.x + 5, (contentBounds.y + contentBounds.height / 2) - h2 / 2, fillRect, emptyRect);
        }
        int rtime = 0;
        // Remaining time scales the elapsed time up to 100 percent and subtracts it: 30 s elapsed
        // at 25 percent gives 30*100/25 - 30 = 90 s.
        if (perc > 0)
            rtime = (etime * 100) / perc - etime;
        if (showTime && perc > 0 && perc != 100 && rtime > 0) {
            String rtimeText = formatTime(rtime);
            Dimension rtimeDim = textSize(g, getFont(), rtimeText);
            if (rtimeDim == null)
                return;
            int w2 = rtimeDim.width;
            int h2 = rtimeDim.height;
            drawText(g, rtimeText, ((contentBounds.x + contentBounds.width) - w2) - 5, (contentBounds.y + contentBounds.height / 2) - h2 / 2, fillRect, emptyRect);
        }
    }

    /**
     * Draws the text twice, each copy clipped to one part: in the background colour over the fill
     * and in the foreground colour over the empty part, so a label straddling the fill edge
     * changes colour there. y is the top of the text, and the ascent moves it down to the
     * baseline.
     */
    public void drawText(Graphics g, String text, int x, int y, Rectangle fillRect, Rectangle emptyRect) {
        if (getFont() == null || text == null)
            return;
        FontMetrics fm = g.getFontMetrics(getFont());
        if (fillRect.width > 0 && fillRect.height > 0) {
            g.setColor(getBackground());
            // The colour is set on g before create so the copy inherits it, and clipping only the
            // copy leaves g's own clip as it was for the next pass.
            Graphics tg = g.create();
            BorderPainter.clip(tg, fillRect);
            tg.drawString(text, x, y + fm.getAscent());
            tg.dispose();
        }
        if (emptyRect.width > 0 && emptyRect.height > 0) {
            g.setColor(getForeground());
            Graphics tg = g.create();
            BorderPainter.clip(tg, emptyRect);
            tg.drawString(text, x, y + fm.getAscent());
            tg.dispose();
        }
    }

    public Dimension textSize(Graphics g, Font f, String s) {
        if (f == null || s == null)
            return null;
        FontMetrics fm = g.getFontMetrics(f);
        return new Dimension(fm.stringWidth(s), fm.getHeight());
    }

    /**
     * Picks the largest unit present: 3725 s gives "1:02 hr" with the seconds dropped, 125 s gives
     * "2:05 min" and 45 s gives "45 sec". Hours are capped at 99.
     */
    public String formatTime(int rawsec) {
        int tsec = rawsec;
        int tmin = tsec / 60;
        tsec -= tmin * 60;
        int thour = tmin / 60;
        tmin -= thour * 60;
        if (thour > 99)
            thour = 99;
        if (thour > 0 && tmin < 10)
            return (new StringBuffer(String.valueOf(thour))).append(":0").append(tmin).append(" hr").toString();
        if (thour > 0)
            return (new StringBuffer(String.valueOf(thour))).append(":").append(tmin).append(" hr").toString();
        if (tmin > 0 && tsec < 10)
            return (new StringBuffer(String.valueOf(tmin))).append(":0").append(tsec).append(" min").toString();
        if (tmin > 0)
            return (new StringBuffer(String.valueOf(tmin))).append(":").append(tsec).append(" min").toString();
        else
            return (new StringBuffer(String.valueOf(tsec))).append(" sec").toString();
    }

    /**
     * The superclass answers first; ids 4 to 12 are looked up here only when it returns null, with
     * numbers and flags returned boxed.
     */
    public Object getValueById(int id) {
        Object r = super.getValueById(id);
        if (r != null)
            return r;
        switch(id) {
            case 4:
                return trackColor;
            case 5:
                return new Integer(completeValue);
            case 6:
                return new Integer(displayMode);
            case 7:
                return new Integer(numBoxes);
            case 8:
                return new Integer(margin);
            case 9:
                return new Boolean(showPercent);
            case 10:
                return new Boolean(showTime);
            case 11:
                return borderColor;
            case 12:
                return new Integer(value);
        }
        return null;
    }

    /**
     * Runs the superclass first, then handles ids 4 to 12 for the entries it left unhandled that
     * are resolved.
     */
    public synchronized void applyValues(PropertyList attrs) {
        super.applyValues(attrs);
        int len = attrs.count();
        for(int i = 0; i < len; i++) {
            AttributeValue attr = attrs.getEntry(i);
            if (attr.handled || !attr.resolved)
                continue;
            // The int is read only from type-1 values and the boolean only from type-3 values;
            // otherwise 0 or false is passed on.
            int intVal = 0;
            if (attr.type == 1)
                intVal = ((Integer)attr.value).intValue();
            boolean boolVal = false;
            if (attr.type == 3)
                boolVal = ((Boolean)attr.value).booleanValue();
            // Each matched entry is marked handled even when its setter rejects the value, such as
            // a completeValue of 0.
            switch(attr.id) {
                case 4:
                    setTrackColor((Color)attr.value);
                    attr.handled = true;
                    break;
                case 5:
                    setCompleteValue(intVal);
                    attr.handled = true;
                    break;
                case 6:
                    setDisplayMode(intVal);
                    attr.handled = true;
                    break;
                case 7:
                    setNumBoxes(intVal);
                    attr.handled = true;
                    break;
                case 8:
                    setMargin(intVal);
                    attr.handled = true;
                    break;
                case 9:
                    setShowPercent(boolVal);
                    attr.handled = true;
                    break;
                case 10:
                    setShowTime(boolVal);
                    attr.handled = true;
                    break;
                case 11:
                    setBorderColor((Color)attr.value);
                    attr.handled = true;
                    break;
                case 12:
                    setValue(intVal);
                    attr.handled = true;
                    break;
            }
        }

    }

    /**
     * Restores the property fields without repainting, leaving startTime, the font and the
     * foreground colour alone.
     */
    public void resetDefaults() {
        trackColor = new Color(225, 225, 225);
        completeValue = 100;
        displayMode = 0;
        numBoxes = 20;
        margin = 1;
        showPercent = true;
        showTime = false;
        borderColor = new Color(60, 60, 60);
        value = 0;
    }

    public void setTrackColor(Color col) {
        trackColor = col;
        repaintAll();
    }

    public void setCompleteValue(int completion) {
        if (completion < 1) {
            warn("can't set completeValue < 1");
            return;
        }
        completeValue = completion;
        repaintAll();
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        repaintAll();
    }

    public void setNumBoxes(int numBoxes) {
        if (numBoxes < 1) {
            warn("can't set numBoxes < 1");
            return;
        }
        this.numBoxes = numBoxes;
        repaintAll();
    }

    public void setMargin(int margin) {
        this.margin = margin;
        repaintAll();
    }

    public void setShowPercent(boolean yes) {
        showPercent = yes;
        repaintAll();
    }

    public void setShowTime(boolean yes) {
        showTime = yes;
        repaintAll();
    }

    public void setBorderColor(Color col) {
        borderColor = col;
        repaintAll();
    }

    /**
     * Values outside 0 to completeValue are warned about and dropped; a value of 0 restarts the
     * clock for the time estimates.
     */
    public synchronized void setValue(int value) {
        if (value < 0) {
            warn("can't set value < 0");
            return;
        }
        if (value > completeValue) {
            warn("can't set value > completeValue");
            return;
        }
        this.value = value;
        if (this.value == 0)
            startTime = System.currentTimeMillis() / 1000L;
        repaintAll();
    }

    /**
     * Paints at once through getGraphics rather than queuing a repaint, and does nothing while the
     * component isn't on screen.
     */
    public void repaintNow() {
        if (!isShowing())
            return;
        Graphics g = getGraphics();
        if (g != null) {
            paint(g);
            g.dispose();
        }
    }

}
