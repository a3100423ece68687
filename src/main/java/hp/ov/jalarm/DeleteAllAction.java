/*
 * Asks the user to confirm, then sends one delete-all request for the thread id in argv[1] to the
 * service on port 2346 of the host in argv[0]. init builds a confirmation dialog whose message
 * shows context.getCount(). It shows the dialog only while the static showDialog flag is true;
 * otherwise it sends the request at once. On OK, DAAListener sends that same request. Both OK and
 * Cancel copy df.isShowAgain() into showDialog for later runs.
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

public class DeleteAllAction implements Initializer
{
	public static final int SERVICE_PORT = 2346;
	public ConfirmDialog df;
	/**
	 * Static, so the choice made in one dialog applies to every later init of this class; it
	 * starts true, so the first run always asks.
	 */
	public static boolean showDialog = true;

	public String hostname;
	public String th_id;

	/**
	 * argv must hold at least the host name and thread id; a shorter array throws
	 * ArrayIndexOutOfBoundsException before any dialog is built.
	 */
	public void init(String argv[], EventDetails context)
	{
		Log.log(2, "*** DeleteAllAction() starting...");

		hostname = argv[0];
		th_id = argv[1];

		String title = Localizer.localize("72", " Delete Alarms?");

		String pattern = Localizer.localize("79", " You have selected Delete->All Alarms.\n  This action will delete {0} alarms from the Alarm Browser.\n These alarms can only be recovered via the 'ovalarmadm [-saveState | -restoreState]' command.\n If you have not saved a statefile then you will be unable to recover these alarms. \n\n Do you really want to delete these alarms?");

		// The count fills {0} in the message, formatted as a number by MessageFormat; for example
		// a count of 12 gives "...will delete 12 alarms...".
		Object[] args = {new Integer(context.getCount())};
		String formatted = new MessageFormat(pattern).format(args);

		df = new ConfirmDialog(
					new MultiLineCanvas(formatted),
					true,  false, true, false, false, true);
		df.addButtonListener(new DAAListener(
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
						conn = new SocketConnection(hostname, SERVICE_PORT);
						Log.log(2, "*** DAA connected to <" +
												hostname +
												":" + SERVICE_PORT +
												">]");
						PrintWriter outStream = conn.getWriter();
	
						// This is the same line the OK path of DAAListener sends: code 35, the
						// thread id, then a fixed "0" where DeleteSelectedAction puts an alarm
						// name. For example, thread id 7 gives "35 7 0".
						String request = "35 " + th_id + " 0";
						Log.log(2, "*** DAA Sending +-> " + request);
						outStream.println(request);
						Log.log(2, "*** DAA Closing connection to <" +
						                                        hostname +
						                                        ":" + SERVICE_PORT +
						                                        ">");
						conn.close();
					} catch(IOException e)
					        {
							Log.log(0, "*** DAA Exception Message Caught: " + e);
						}
				}
	}

	class DAAListener implements ActionListener
	{
		public Object okSource;
		public Object cancelSource;

		public DAAListener(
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
				Log.log(2, "*** DAA Ok pressed.");

				SocketConnection conn;
	
				try
				{
					conn = new SocketConnection(hostname, SERVICE_PORT);
					Log.log(2, "*** DAA connected to <" +
											hostname +
											":" + SERVICE_PORT +
											">]");
					PrintWriter outStream = conn.getWriter();
	
					String request = "35 " + th_id + " 0";
					Log.log(2, "*** DAA Sending +-> " + request);
					outStream.println(request);
					Log.log(2, "*** DAA Closing connection to <" +
												        hostname +
												        ":" + SERVICE_PORT +
												        ">");
					conn.close();
				} catch(IOException ex)
				        {
						Log.log(0, "*** DAA Exception Message Caught: " + ex);
					}
				// Cancel does the same, so either button can turn off the prompt for every later
				// init.
				showDialog = df.isShowAgain();
				df.setVisible(false);
				df.dispose();

			}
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
