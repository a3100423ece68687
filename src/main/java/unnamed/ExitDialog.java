package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*****************************************************************************
**
** Class:		ExitDialog
**
** Description: Shows an exit dialog with an OK button
**
*****************************************************************************/

public class ExitDialog implements ActionListener
{
	/*****************************************************************************
	**
	**	INSTANCE DATA
	**
	*****************************************************************************/

	public boolean allowExit = false;
	public int		exitCode;
	public Frame	frame;

	/*****************************************************************************
	**
	**	METHODS
	**
	*****************************************************************************/

	/*****************************************************************************
	** Method :		ExitDialog
	** Description:	creates and shows the dialog
	*****************************************************************************/
	public ExitDialog(String title, boolean allow, int code)
	{
		Container p;
		Button b;
		allowExit = allow;
		exitCode = code;
		// The frame is built and shown by the constructor. The Localizer keys come with fallback
		// texts.
		frame = new Frame(Localizer.localize("40", "Exiting"));
		p = new Panel();
		p.setLayout(new BorderLayout());
		p.add("Center", new Label(title));
		b = new Button(Localizer.localize("41", "Ok"));
		// The action command stays "Ok" whatever the localized label says, so the check in
		// actionPerformed does not depend on language.
		b.setActionCommand("Ok");
		b.addActionListener(this);
		p.add("South", b);
		frame.add("South", p);
		frame.pack();
		frame.setVisible(true);
	}

	/*****************************************************************************
	** Method :		actionPerformed
	** Description:	handles the OK button press
	*****************************************************************************/
	public void actionPerformed(ActionEvent event)
	{
		if (event.getActionCommand().equals("Ok"))
		{
			// Without allowExit the frame is only closed.
			if (allowExit == false)
			{
				frame.dispose();
				return;
			}

			frame.dispose();
			// Even when exit is allowed, System.exit runs only if ResourceLocator does not disable
			// it. The frame is closed either way.
			if (ResourceLocator.isExitDisabled() == false)
			{
				Log.log(2, "System.exit() being called.");
				System.exit(exitCode);
			}
			return;
		}
	}
}

// end of file
