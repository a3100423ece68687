/*
 * Opens a visible window at construction holding a progress bar over a status label. setProgress
 * clamps the value, draws the bar and sends an IndexEvent to every listener. Closing the window
 * hides and disposes it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
* A progress meter.  Consists of a title bar, a status label, and a progress bar.
*/
public class ProgressFrame extends Frame implements WindowListener {
	public Panel panel;
	public ProgressBar progressBar;
	public Label statusLabel;
	public String title, message;
	/**
	 * Each element must be an ActionHandler, since notifyListeners casts every element to one.
	 */
	public Vector listeners = new Vector();

	public final int WIDTH = 375;
	public final int HEIGHT = 110;

	public ProgressFrame() {		
		title = Messages.getString("3", "Progress:");
		message = Messages.getString("4", "Loading Classes");

		layoutWindow();
	}

	public ProgressFrame(String title) {
		super();
		this.title = title;
		message = Messages.getString("4", "Loading Classes");
		
		layoutWindow();
	}

	private void layoutWindow() {
		setTitle(title);
		addWindowListener(this);			
		panel = new Panel();
		add(panel, "Center");
		panel.setLayout(new BorderLayout());
		progressBar = new ProgressBar();
		// The complete value of 100 matches the 0 to 100 clamp in setProgress.
		progressBar.setCompleteValue(100);
		panel.add(progressBar, "Center");
		statusLabel = new Label();
		panel.add(statusLabel, "South");
		statusLabel.setText(message);
		setSize(WIDTH, HEIGHT);
		// The frame is shown as soon as either constructor finishes.
		setVisible(true);
	}

	public void setProgress(int p) {
		// Example: -5 becomes 0 and 150 becomes 100 before the bar or the listeners see it.
		if (p < 0) p = 0;
		if (p > 100) p = 100;
		progressBar.setValue(p);
		progressBar.repaintNow();
		notifyListeners(new IndexEvent(this, p));
	}

	private void notifyListeners(IndexEvent e) {
		Vector actionListeners;

		// Clones the list under the frame's lock, so handlers run outside the lock over a fixed
		// snapshot.
		synchronized(this) {
			actionListeners = (Vector)listeners.clone();
		}
		ActionHandler a;
		for (int i = 0; i < actionListeners.size(); i++) {
			a = (ActionHandler)actionListeners.elementAt(i);
			a.handle(e);
		}
	}	

	// ------------  WindowListener Implementation  ------------
	public void windowActivated(WindowEvent e) {}

	public void windowClosed(WindowEvent e) {}

	public void windowClosing(WindowEvent e) {
		close();	
	}

	public void windowDeactivated(WindowEvent e) {}

	public void windowDeiconified(WindowEvent e) {}

	public void windowIconified(WindowEvent e) {}

	public void windowOpened(WindowEvent e) {}

	public void close() {
		this.setVisible(false);
		this.dispose();
	}
}
