/*
 * Lays its children out left to right with no gaps and paints a border. The constructor installs a
 * FlowLayout through super.setLayout, because the overriding setLayout discards every later
 * request. getPreferredSize derives a size from the children and the current width and keeps it in
 * cachedSize. getMinimumSize returns that same size, and paint recomputes it before drawing, so
 * the border follows the preferred size rather than getSize().
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;

// Panel that draws a border around its contents.
//
public class BorderedPanel extends Panel {
  public static final Color shadowColor = Color.gray;
  public static final Color highlightColor = Color.black;
  /**
   * Replaced on each getPreferredSize call and returned to callers as the same object.
   */
  public Dimension cachedSize = new Dimension(0, 0);
  public int borderThickness = 2;  // # pixels thick
  public int padding = 4;  // # pixels around contained components
  /**
   * Built once from padding's initial value of 4; assigning padding later changes getPreferredSize
   * but not these insets.
   */
  public Insets borderInsets = new Insets(padding, padding, padding, padding);

  public BorderedPanel() {
    super.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
  }


  // The layout is fixed; requests to change it are ignored.
  public void setLayout(LayoutManager mgr) {
  }


  public Insets getInsets() {
    return borderInsets;
  }


  public Dimension getMinimumSize() {
    return getPreferredSize();
  }


  public void setSize(int width, int height) {
    setBounds(getLocation().x, getLocation().y, width, height);
  }


  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
  }


  public String paramString() {
    String border = borderInsets.toString();
    String border_thickness = ",borderthickness=" + borderThickness;
    return super.paramString() + "," + border + border_thickness;
  }


  public Dimension getPreferredSize() {
    // Width grows to fit the widest child plus padding; height is the
    // tallest child plus padding.

    cachedSize = super.getPreferredSize();
    Component components[];
    Rectangle bounds = super.getBounds();

    // Width is recomputed only when the layout wants more than the current width, taking the
    // larger of the widest child plus padding on both sides and the current width: current 50,
    // layout 120, widest child 60 gives 68.
    if (bounds.width < cachedSize.width) {
      components = getComponents();
      int child_width = 0;

      for (int i = 0; i < components.length; i++) {
        child_width = Math.max(components[i].getSize().width, child_width);
      }

      if (child_width + 2 * padding >= bounds.width) {
        cachedSize.width = child_width + 2 * padding;
      } else {
        cachedSize.width = bounds.width;
      }
    } else {
      cachedSize.width = bounds.width;
    }

    components = getComponents();
    int child_height = 0;
    int total_height = 0;

    for (int i = 0; i < components.length; i++) {
      Dimension d = components[i].getSize();
      child_height = Math.max(d.height, child_height);
      total_height += d.height;
    }

    // Height uses neither the bounds nor the layout's preference: a tallest child of 20 gives 28.
    cachedSize.height = child_height + 2 * padding;  // not adding to bottom

    return cachedSize;
  }


  private void paintBorder(Graphics g) {
    boolean outset = true;
    Point ll = new Point(0,0);

    getPreferredSize();

    int x_highest = cachedSize.width - 1;
    int y_highest = cachedSize.height - 1;

    if (outset) {
      g.setColor(shadowColor);
      for (int i = 0; i < borderThickness; i++) {
        g.drawLine(ll.x+i, ll.y,                 ll.x+i, ll.y+y_highest);
        g.drawLine(ll.x,   ll.y+i, ll.x+x_highest,       ll.y+i);
      }

      g.setColor(shadowColor);
      // Right and bottom lines start at i+1, past the top and left strips already drawn; with
      // thickness 2 and size 100x40 the right strip covers x 99 and 98.
      for (int i = 0; i < borderThickness; i++) {
        g.drawLine(ll.x+x_highest-i, ll.y+(i+1), ll.x+x_highest-i, ll.y+y_highest);
        g.drawLine(ll.x+(i+1), ll.y+y_highest-i, ll.x+x_highest, ll.y+y_highest-i);
      }
    } else {
      g.setColor(highlightColor);
      for (int i = 0; i < borderThickness; i++) {
        g.drawLine(ll.x+i, ll.y,                 ll.x+i, ll.y+y_highest);
        g.drawLine(ll.x,   ll.y+i, ll.x+x_highest,       ll.y+i);
      }

      g.setColor(shadowColor);
      for (int i = 0; i < borderThickness; i++) {
        g.drawLine(ll.x+x_highest-i, ll.y+(i+1), ll.x+x_highest-i, ll.y+y_highest);
        g.drawLine(ll.x+(i+1), ll.y+y_highest-i, ll.x+x_highest, ll.y+y_highest-i);
      }
    }
  }


  public void paint(Graphics g) {
    paintBorder(g);
  }

}
