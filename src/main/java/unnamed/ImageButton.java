/*
 * Canvas button that draws an image inside a 3D bevel and sends an ActionEvent carrying its
 * command string to registered listeners on each mouse click. Press and release flip raised and
 * repaint, so the bevel sinks while the button is held.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class ImageButton extends Canvas implements MouseListener {
    public Image image;
    public String command;
    public Vector listeners = new Vector();
    public boolean raised;

    public ImageButton(Image image, String command) {
        this.image = image;
        this.command = command;
        this.raised = true;
        addMouseListener(this);
    }

    // Register an action listener
    public synchronized void addActionListener(ActionListener listener) {
        listeners.addElement(listener);
    }

    // Paint the image button
    public void paint(Graphics g) {
        // The image sits at offset 4, matching the 8 pixels added in getPreferredSize.
        Rectangle r = getBounds();
        g.setColor(Color.lightGray);
        g.draw3DRect(0, 0, r.width - 1, r.height - 1, this.raised);
        g.drawImage(this.image, 4, 4, this);
    }

    // Calculate the preferred size
    public Dimension getPreferredSize() {
        // Example: a 16 by 16 image gives 24 by 24; an image whose size is not yet known reports
        // -1, giving 7.
        Dimension d = new Dimension(this.image.getWidth(this),
        this.image.getHeight(this));
        d.width += 8;
        d.height += 8;
        return d;
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    // Handle mouse events
    public void mouseClicked(MouseEvent e) {
        fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.command));
    }

    public void mousePressed(MouseEvent e) {
        this.raised = false;
        repaint();
    }

    public void mouseReleased(MouseEvent e) {
        this.raised = true;
        repaint();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    // Send an action event to registered listeners with the given event
    public void fireActionEvent(ActionEvent event) {
        Vector v;
        // Listeners are copied under the same lock addActionListener uses, so a listener added
        // during dispatch does not disturb this loop and only gets later events.
        synchronized (this) {
            v = (Vector)listeners.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            ActionListener target = (ActionListener)v.elementAt(i);
            target.actionPerformed(event);
        }
    }

}
