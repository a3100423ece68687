/*
 * Handles the details frame's button and window events. "Ok" and the window's close control both
 * hide and dispose the frame. "Help" asks the EventDetails launcher to open a help page; without a
 * launcher it logs the problem and shows an informational OkDialog instead. Buttons are matched by
 * their action command strings, not by the stored button fields.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class DetailsDialogListener implements ActionListener, WindowListener 
{
    public Object okButton, helpButton;
    public Frame dialog;
    public EventDetails urlLauncher;

    public DetailsDialogListener(Frame dialog, Object okButton, Object helpButton, EventDetails urlLauncher) {
	this.okButton = okButton;
	this.helpButton = helpButton;
	this.dialog = dialog;
	this.urlLauncher = urlLauncher;
    }
	
    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    /**
     * Closing the window through its frame control has the same effect as pressing Ok.
     */
    public void windowClosing(WindowEvent e) {
	dialog.setVisible(false);
	dialog.dispose();
    }
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}

    public void
    actionPerformed(ActionEvent e) {
	if (e.getActionCommand().equals("Ok")) {
	    dialog.setVisible(false);
	    dialog.dispose();
	}

	if (e.getActionCommand().equals("Help")) {
	    // Without a launcher, a message box owned by the details dialog reports the failure and
	    // the details dialog stays open.
	    if (urlLauncher == null) {
		Log.log (2, "Details dialog action listener, no available URL launcher.");

		String message = Localizer.localize ("23", "Could not open the Help web page.");

		OkDialog d = new OkDialog (dialog, Localizer.localize ("24", "Informational"), message);
		d.show();
		return;
	    }
	    else {
		// The launcher gets a fixed help path and a second string argument; the details frame
		// stays open afterwards.
		urlLauncher.setValue("/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=Alarm_Details", "OvHelp");			
	    }

	    return;
	}
    }
}
