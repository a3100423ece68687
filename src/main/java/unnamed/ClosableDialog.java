/*
 * A dialog that disposes itself when a bound close button fires or its window is closed.
 * bindCloseButton installs both listeners, so a dialog that never binds a button does not react to
 * its window's close control.
 */
package unnamed;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ClosableDialog extends ButtonDialog implements ActionListener
{
    public ClosableDialog (Frame parent,
			   String title,
			   Component component)
    {
	super(parent, title, component);
    }

    public void
    bindCloseButton(Button close)
    {
	close.addActionListener(this);
	this.addWindowListener(new WindowCloser());
    }

    public void actionPerformed (ActionEvent event) {
	dispose ();
    }

    class WindowCloser extends WindowAdapter {
	public final ClosableDialog dialog;
	/** Called when a dialog window is closing */
	public void windowClosing (WindowEvent we) {
	    // Only the enclosing dialog is disposed; close events from any other window are ignored.
	    if (we.getSource () == dialog) {
		dialog.dispose ();
	    }
	}

	public WindowCloser() { 
	    this.dialog = ClosableDialog.this;
	}
    }
}
