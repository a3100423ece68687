/*
 * Draws a text label with an optional square or circle marker on an AWT canvas and can act as a
 * clickable button. setBounds caches the text and marker positions from the current size and font,
 * and paint draws from those cached points, so later changes to text, diameter, gap, shape or
 * alignment take effect only at the next setBounds or setSize. paint hands off to paintColorRule,
 * which fills the marker and text and then calls paintBevel to draw a raised or sunken edge while
 * active. setActive subscribes the component to its own mouse events, and clicks are forwarded as
 * ActionEvents to the listeners.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.event.MouseListener;

public class LabelButton extends Canvas implements MouseListener {

    /**
     * Any alignment other than LEFT puts the marker to the right of the text instead of before it.
     */
    public final static int LEFT = 0;

    /**
     * Shape codes; setShape maps any value other than SQUARE or CIRCLE to NONE, which paints the
     * text alone with no marker or bevel.
     */
    public final static int NONE = 1;
    public final static int SQUARE = 2;
    public final static int CIRCLE = 4;

    /**
     * Color rules read by paintColorRule: MASK paints the marker black and the text in fillColor,
     * FILL does the reverse, and BG uses fillColor for both.
     */
    public final static int MASK = 1;
    public final static int FILL = 2;
    public final static int BG = 3;

    /**
     * Bevel colors: dark on the upper-left and light on the lower-right gives a sunken look, and
     * the reverse gives a raised look.
     */
    public static final Color darkColor = Color.black;
    public static final Color lightColor = Color.gray;

    // attributes
    public int gap = 4;
    public int alignment = LEFT;
    public int diameter = 10;
    public int shape = NONE;
    public int colorRule = BG;
    public Color fillColor;
    public Color backgroundColor;

    public String text;
    public java.awt.Insets padding = new java.awt.Insets(2, 2, 2, 2);

    /**
     * Recomputed only in setBounds, and left at (0,0) when no Graphics was available then.
     */
    public java.awt.Point textLocation = new java.awt.Point(0,0);
    public java.awt.Point shapeLocation = new java.awt.Point(0,0);
    /**
     * Holds ActionListener objects; it is guarded by this object's monitor, which
     * addActionListener and fireActionPerformed both lock.
     */
    public java.util.Vector listeners = new java.util.Vector();

    /**
     * Set on mouse press and cleared on release or exit; paintBevel uses it to choose between the
     * sunken and raised bevel.
     */
    public boolean pressed;
    public boolean active;
    /**
     * Bevel thickness in pixels; the circular inner disc shrinks by twice this, so with diameter
     * 10 and width 2 it is 6 pixels across.
     */
    public int borderWidth;
    /**
     * Suppresses the text only in the marker modes; paint with shape NONE still draws it.
     */
    public boolean textHidden;
    /**
     * Time of the previous click, including clicks that were suppressed, starting at 0 so the
     * first click always fires.
     */
    public long lastClickTime;

    public LabelButton(String textlabel, Color color) {

        this.text = textlabel;
        this.fillColor = color;
        this.backgroundColor = Color.white;
        this.pressed = false;
        this.active = false;
        this.borderWidth = 2;
        this.textHidden = false;
    }

    /**
     * A zero or negative diameter resets it to 10 instead of being rejected.
     */
    public void setDiameter(int diameter) {

        if (diameter <= 0) {
            this.diameter = 10;
            return;
        }
        this.diameter = diameter;
    }

    /**
     * A zero or negative gap resets it to 4.
     */
    public void setGap(int gap) {

        if (gap <= 0) {
            this.gap = 4;
            return;
        }
        this.gap = gap;
    }

    /**
     * Stores the color in the field only and does not pass it on to the superclass.
     */
    public void setBackground(Color color) {

        this.backgroundColor = color;
    }

    public void setShape(int shape) {

        if (shape != SQUARE && shape != CIRCLE) {
            this.shape = NONE;
            return;
        }
        this.shape = shape;
    }

    /**
     * Any value other than MASK or FILL becomes BG, so paintColorRule's default branch runs only
     * if the public field is assigned directly.
     */
    public void setColorRule(int colorRule) {

        if (colorRule != MASK && colorRule != FILL) {
            this.colorRule = BG;
            return;
        }
        this.colorRule = colorRule;
    }

    public java.awt.Dimension getMinimumSize() {

        return getPreferredSize();
    }

    /**
     * Routes through setBounds so that the cached text and shape positions follow the new size.
     */
    public void setSize(int width, int height) {

        setBounds(getLocation().x, getLocation().y, width, height);
    }

    public void setBounds(int x, int y, int width, int height) {

        super.setBounds(x, y, width, height);
        // getGraphics returns null until the component is displayable, and both compute methods
        // then fall back to (0,0); the Graphics is disposed because it was obtained here.
        java.awt.Graphics g = getGraphics();
        this.textLocation = computeTextLocation(g);
        this.shapeLocation = computeShapeLocation(g);
        if (g != null) g.dispose();
    }

    public java.awt.Dimension getPreferredSize() {

        int textHeight;
        FontMetrics fm;

        fm = getFontMetrics(getFont());

        textHeight = fm.getHeight();
        if (diameter > textHeight) {
            textHeight = diameter;
        }

        // Reserves room for the marker and gap even when shape is NONE. With padding 2, diameter
        // 10, gap 4, text width 40 and font height 15, the result is 58 by 19.
        return new java.awt.Dimension(
                padding.left + diameter + gap + fm.stringWidth(text) + padding.right,
                padding.top + textHeight + padding.bottom);
    }

    public String paramString() {

        return super.paramString() + ",text=" + text;
    }

    private java.awt.Point computeTextLocation(java.awt.Graphics g) {

        java.awt.Dimension size = getSize();

        if (g == null) {
            return new java.awt.Point(0,0);
        }

        java.awt.FontMetrics fm = g.getFontMetrics();
        // Places the baseline half an ascent below the vertical middle, which roughly centers the
        // glyphs; with height 19 and ascent 12 this gives 9 + 6 = 15.
        int y = size.height / 2 + fm.getAscent() / 2;
        int x;

        // LEFT centers the text in the space to the right of the marker and gap; with width 58,
        // diameter 10, gap 4 and text 40 this gives 14 + 22 - 20 = 16, and the other branch gives
        // 22 - 20 = 2.
        if (alignment == LEFT) {
            x = diameter + gap + (size.width - diameter - gap) / 2 -
                    fm.stringWidth(text) / 2;
        } else {
            x = (size.width - diameter - gap) / 2 - fm.stringWidth(text) / 2;
        }
        // With no marker, the text is centered over the full width instead, overriding either
        // branch; for the example that is 29 - 20 = 9.
        if (shape == NONE) {
            x = size.width / 2 - fm.stringWidth(text) / 2;
        }

        return new java.awt.Point(x, y);
    }

    private java.awt.Point computeShapeLocation(java.awt.Graphics g) {

        java.awt.Dimension size = getSize();

        if (g == null) {
            return new java.awt.Point(0,0);
        }

        java.awt.FontMetrics fm = g.getFontMetrics();
        int y = padding.top;
        // The marker sits at the top padding when it is at least as tall as the font, and
        // otherwise it is centered vertically; with height 19 and diameter 10 it is centered at y
        // = 4.
        if (diameter < fm.getHeight()) {
            y = size.height / 2 - diameter / 2;
        }

        int x;

        if (alignment == LEFT) {
            x = padding.left;
        } else {
            // Places the marker one gap past the right edge of the centered text; in the example
            // the text spans 2 to 42, so x = 22 + 20 + 4 = 46.
            x = (size.width - diameter - gap) / 2 + fm.stringWidth(text) / 2 + gap;
        }

        return new java.awt.Point(x, y);
    }

    private void paintColorRule(java.awt.Graphics g) {

        switch (colorRule) {
            case MASK:
                g.setColor(java.awt.Color.black);
                // is circle
                if (shape == CIRCLE) {
                    g.fillOval(shapeLocation.x, shapeLocation.y, diameter, diameter);
                } else {
                    g.fillRect(shapeLocation.x, shapeLocation.y, diameter, diameter);
                }
                g.setColor(fillColor);
                if (!textHidden) {
                    g.drawString(text, textLocation.x, textLocation.y);
                }
                break;
            case FILL:
                g.setColor(fillColor);
                // is circle
                if (shape == CIRCLE) {
                    g.fillOval(shapeLocation.x, shapeLocation.y, diameter, diameter);
                } else {
                    g.fillRect(shapeLocation.x, shapeLocation.y, diameter, diameter);
                }
                g.setColor(java.awt.Color.black);
                if (!textHidden) {
                    g.drawString(text, textLocation.x, textLocation.y);
                }
                break;
            case BG:
                g.setColor(fillColor);
                // is circle
                if (shape == CIRCLE) {
                    g.fillOval(shapeLocation.x, shapeLocation.y, diameter, diameter);
                } else {
                    g.fillRect(shapeLocation.x, shapeLocation.y, diameter, diameter);
                }
                if (!textHidden) {
                    g.drawString(text, textLocation.x, textLocation.y);
                }
                break;
            // Reached only when colorRule holds a value that the setter would not store.
            default:
                System.err.println("Error: Unknown colorrule");
                break;
        }
        // The bevel is drawn last so it overlays the filled marker.
        paintBevel(g);
    }

    public synchronized void addActionListener(java.awt.event.ActionListener listener) {

        listeners.addElement(listener);
    }

    private void fireActionPerformed(java.awt.event.ActionEvent ae) {

        java.util.Vector l;
        // The copy is taken under the lock so that listeners added during dispatch do not change
        // the list being iterated.
        synchronized (this) {
            l = (java.util.Vector)listeners.clone();
        }
        for (int i=0; i < l.size(); i++) {
            ((java.awt.event.ActionListener)l.elementAt(i)).actionPerformed(ae);
        }
    }

    public void mouseClicked(java.awt.event.MouseEvent me) {

        Log.log(2, "double click delay: " + (me.getWhen() - lastClickTime));
        // A click within 500 ms of the previous one is treated as part of a double click and fires
        // nothing; the ActionEvent command is the label text.
        if (me.getWhen() - lastClickTime >= 500) {
            fireActionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, text));
        }
        // Updated even for suppressed clicks, so a fast run of clicks fires only the first one.
        lastClickTime = me.getWhen();
    }

    public void mouseEntered(java.awt.event.MouseEvent event) {}

    /**
     * Clearing pressed here keeps the marker from staying sunken if the mouse is released outside.
     */
    public void mouseExited(java.awt.event.MouseEvent event) {

        pressed = false;
        repaint();
    }

    public void mousePressed(java.awt.event.MouseEvent event) {

        pressed = true;
        repaint();
    }

    public void mouseReleased(java.awt.event.MouseEvent event) {

        pressed = false;
        repaint();
    }

    /**
     * This also gates paintBevel, so an inactive button neither responds to the mouse nor draws a
     * bevel.
     */
    public void setActive(boolean act) {

        active = act;
        if (active) {
            addMouseListener(this);
        } else {
            removeMouseListener(this);
        }
    }

    private void paintBevel(java.awt.Graphics g) {

        if (!active) {
            return;
        }

        if (pressed) {
            if (shape == CIRCLE) {
                g.setColor(darkColor);
                // The first arc sweeps from 45 to 225 degrees across the upper-left half and the
                // second covers the lower-right half, with colors swapped between the pressed and
                // unpressed branches.
                g.fillArc(shapeLocation.x, shapeLocation.y, diameter, diameter, 45, 180);
                g.setColor(lightColor);
                g.fillArc(shapeLocation.x, shapeLocation.y, diameter, diameter, 45 + 180, 180);

                if (colorRule == MASK) {
                    g.setColor(java.awt.Color.black);
                } else {
                    g.setColor(fillColor);
                }
                // Repaints the center with the marker's own fill color, leaving only a ring of
                // borderWidth showing from the two arcs.
                g.fillOval(shapeLocation.x + borderWidth, shapeLocation.y + borderWidth,
                           diameter - 2 * borderWidth, diameter - 2 * borderWidth);
            } else {
                // draw dark bevel
                g.setColor(darkColor);
                // Draws borderWidth lines along the left and top edges of the square.
                for (int i = 0; i < borderWidth; i++) {
                    g.drawLine(shapeLocation.x + i, shapeLocation.y,
                               shapeLocation.x + i, shapeLocation.y + diameter);
                    g.drawLine(shapeLocation.x, shapeLocation.y + i,
                               shapeLocation.x + diameter, shapeLocation.y + i);
                }
                // draw light dividers
                g.setColor(lightColor);
                for (int i = 0; i < borderWidth; i++) {
                    // Draws the right and bottom edges, starting at i + 1 so that they do not
                    // overwrite the corners already drawn by the first loop.
                    g.drawLine(shapeLocation.x + diameter - i, shapeLocation.y + i + 1,
                               shapeLocation.x + diameter - i, shapeLocation.y + diameter);
                    g.drawLine(shapeLocation.x + i + 1, shapeLocation.y + diameter - i,
                               shapeLocation.x + diameter, shapeLocation.y + diameter - i);
                }
            }
        } else {
            if (shape == CIRCLE) {
                g.setColor(lightColor);
                g.fillArc(shapeLocation.x, shapeLocation.y, diameter, diameter, 45, 180);
                g.setColor(darkColor);
                g.fillArc(shapeLocation.x, shapeLocation.y, diameter, diameter, 45 + 180, 180);

                if (colorRule == MASK) {
                    g.setColor(java.awt.Color.black);
                } else {
                    g.setColor(fillColor);
                }
                g.fillOval(shapeLocation.x + borderWidth, shapeLocation.y + borderWidth,
                           diameter - 2 * borderWidth, diameter - 2 * borderWidth);
            } else {
                // draw light bevel
                g.setColor(lightColor);
                for (int i = 0; i < borderWidth; i++) {
                    g.drawLine(shapeLocation.x + i, shapeLocation.y,
                               shapeLocation.x + i, shapeLocation.y + diameter);
                    g.drawLine(shapeLocation.x, shapeLocation.y + i,
                               shapeLocation.x + diameter, shapeLocation.y + i);
                }
                // draw dark dividers
                g.setColor(darkColor);
                for (int i = 0; i < borderWidth; i++) {
                    g.drawLine(shapeLocation.x + diameter - i, shapeLocation.y + i + 1,
                               shapeLocation.x + diameter - i, shapeLocation.y + diameter);
                    g.drawLine(shapeLocation.x + i + 1, shapeLocation.y + diameter - i,
                               shapeLocation.x + diameter, shapeLocation.y + diameter - i);
                }
            }
        }
    }

    public void paint(java.awt.Graphics g) {

        // With no marker only the text is drawn, so paintBevel is skipped even when the button is
        // active.
        if (shape == NONE) {
            // no shape: draw only the text
            g.setColor(fillColor);
            g.drawString(text, textLocation.x, textLocation.y);
        } else {
            paintColorRule(g);
        }
    }

}
