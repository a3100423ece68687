package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Non-modal dialog showing an optional component in the center and a row of
 * buttons, added with addButton, at the bottom.
 */

public class ButtonDialog extends Dialog
{

    public Panel buttonPanel;


    /**
     * regionC may be null; then only the button row is shown. The dialog is packed here and again
     * after each addButton so it always fits its buttons.
     */
    public ButtonDialog(Frame parent, String title, Component regionC)
    {
	super(parent, title, false);
	setLayout(new BorderLayout(15, 15));
	setBackground(Color.lightGray);
	setForeground(Color.black);
	if (regionC != null)
	{
	    add("Center", regionC);
	}
	buttonPanel = new Panel();
	buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 15));
	add("South", buttonPanel);
	pack();
    }



    public void addButton(Button button)
    {
	buttonPanel.add(button);
	pack();
    }



    /**
     * Recenters over the parent on every call, from the current sizes of both. Example: parent at
     * x 100, width 600, dialog width 200 gives x 300.
     */
    public synchronized void setVisible(boolean visiblity)
    {
	Component parent = getParent();
	Rectangle parentBounds = parent.getBounds();


	// center the dialog over its parent
	if (parentBounds.width > 0 && parentBounds.x >= 0)
	{
	    Rectangle myBounds = getBounds();

	    setLocation(parentBounds.x + (parentBounds.width - myBounds.width) / 2,
			parentBounds.y + (parentBounds.height - myBounds.height) / 2);
	}

	super.setVisible(visiblity);
    }


}
