/*
 * Deletes the alarms named by context.getNames(), after an optional confirmation. init takes the
 * host and thread id from argv and builds a dialog whose message carries the number of names.
 * While the static showDialog flag is true, the dialog is shown and DSAListener sends the requests
 * on OK; otherwise init sends them at once. Each name gets its own connection to port 2346 and one
 * request line. OK and Cancel both store df.isShowAgain() in showDialog for later runs.
 */
package hp.ov.jalarm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;

import unnamed.ConfirmDialog;
import unnamed.EventDetails;
import unnamed.Initializer;
import unnamed.Localizer;
import unnamed.Log;
import unnamed.MultiLineCanvas;
import unnamed.SocketConnection;

public class DeleteSelectedAction implements Initializer
{
	public static final int SERVICE_PORT = 2346;
	public ConfirmDialog df;
	/**
	 * Static and separate from DeleteAllAction.showDialog, so turning off one prompt leaves the
	 * other in place.
	 */
	public static boolean showDialog = true;

	public String hostname;
	public String th_id;
	public String select_list[];

	public void init(String argv[], EventDetails context)
	{
		Log.log(2, "*** DeleteSelectedAction() starting...");

		hostname = argv[0];
		th_id = argv[1];

		Log.log(2, "*** DSA argc = " + argv.length);
		for (int i=0; i<argv.length; i++)
			Log.log(2, "*** DSA argv[" + i + "] = " + argv[i]);

		// Kept in a field because the listener reads it later, when OK is pressed after init has
		// returned.
		select_list = context.getNames();

		String title = Localizer.localize("72", " Delete Alarms?");

		String pattern = Localizer.localize("73", " You have selected Delete->Selected Alarms.\n  This action will delete {0} alarms from the Alarm Browser.\n These alarms can only be recovered via the 'ovalarmadm [-saveState | -restoreState]' command.\n If you have not saved a statefile then you will be unable to recover these alarms. \n\n Do you really want to delete these alarms?");

		Object[] args = {new Integer(select_list.length)};
		String formatted = new MessageFormat(pattern).format(args);

		df = new ConfirmDialog(
					new MultiLineCanvas(formatted),
					true,  false, true, false, false, true);
		df.addButtonListener(new DSAListener(
													df.getOkButton(),
													df.getCancelButton()));
		df.setTitle(title);

		if (showDialog)
		{
			df.setSize(800, 200);
			df.setVisible(true);
		} else
				{
					SocketConnection conn;
					try
					{
						// An empty list sends nothing and opens no connection. If one connection
						// fails, the IOException ends the loop: names before it were already sent
						// and names after it are not.
						for (int i = 0; i<select_list.length; i++)
						{
							conn = new SocketConnection(hostname, SERVICE_PORT);
							Log.log(2, "*** DSA connected to <" +
													hostname +
													":" + SERVICE_PORT +
													">");
							PrintWriter outStream = conn.getWriter();
		
							// For example, thread id 7 and name n1 give "35 7 n1".
							String request = "35 " + th_id + " " +  select_list[i];
							Log.log(2, "*** DSA Sending +-> " + request);
							outStream.println(request);
							Log.log(2, "*** DSA Closing connection to <" +
													        hostname +
													        ":" + SERVICE_PORT +
													        ">");
							conn.close();
						}
					} catch(IOException e)
					        {
							Log.log(0, "*** DSA Exception Message caught: " + e);
						}
				}
	}

	/**
	 * Like DeleteAllAction's DAAListener, but a separate inner class that uses this action's
	 * select_list.
	 */
	class DSAListener implements ActionListener
	{
		public Object okSource;
		public Object cancelSource;

		public DSAListener(
						Object okSource,
						Object cancelSource )
		{
			super();
			this.okSource = okSource;
			this.cancelSource = cancelSource;
		}

		public void actionPerformed(ActionEvent e)
		{
			Object eventSource = e.getSource();

			if (eventSource ==  okSource)
			{
				Log.log(2, "*** DSA Ok pressed.");

				SocketConnection conn;

				try
				{
					// This is the same per-name loop as in init: one connection and one line per
					// selected alarm, opened and closed in turn.
					for (int i = 0; i<select_list.length; i++)
					{
						conn = new SocketConnection(hostname, SERVICE_PORT);
						Log.log(2, "*** DSA connected to <" +
												hostname +
												":" + SERVICE_PORT +
												">");
						PrintWriter outStream = conn.getWriter();

						String request = "35 " + th_id + " " +  select_list[i];
						Log.log(2, "*** DSA Sending +-> " + request);
						outStream.println(request);
						Log.log(2, "*** DSA Closing connection to <" +
								        hostname + ":" + SERVICE_PORT + ">");
						conn.close();
					}
				} catch(IOException ex)
				        {
						Log.log(0, "*** DSA Exception Message caught: " + ex);
					}

				showDialog = df.isShowAgain();
				df.setVisible(false);
				df.dispose();

			}
			// Cancel sends nothing but still records df.isShowAgain(), so later runs may skip the
			// prompt and delete straight away.
			if (eventSource ==  cancelSource)
			{
				Log.log(2, "*** DAA Cancel pressed.");
				showDialog = df.isShowAgain();
				df.setVisible(false);
				df.dispose();
			}
		}
	}

}
