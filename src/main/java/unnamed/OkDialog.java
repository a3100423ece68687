/*
 * Shows a text message with a single OK button bound as its close button; the three-argument form
 * passes alignment 1.
 */
package unnamed;

import java.awt.Button;
import java.awt.Frame;

public class OkDialog extends ClosableDialog {
	public Button okButton = new Button(Messages.getString("2","OK"));

	public OkDialog(Frame frame, String title, String text, int align) {
		super(frame, title, new MultiLineCanvas(text, align));
		bindCloseButton(okButton);
		addButton(okButton);
	}

	public OkDialog(Frame frame, String title, String text) {
		this(frame, title, text, 1);
	}
}
