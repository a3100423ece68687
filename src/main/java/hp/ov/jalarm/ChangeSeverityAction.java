package hp.ov.jalarm;

import java.awt.Checkbox;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import unnamed.CheckboxGroupPanel;
import unnamed.ConfirmDialog;
import unnamed.EventDetails;
import unnamed.Initializer;
import unnamed.Localizer;
import unnamed.Log;
import unnamed.SocketConnection;

public class ChangeSeverityAction implements Initializer
{

	public static final int SERVICE_PORT = 2346;

	public ConfirmDialog df;
	public CheckboxGroupPanel crd;
	public String hostname;
	public String th_id;
	public EventDetails acb;


	private String getFormattedDialogString()
	{
	    // each severity is followed by a "0" field, each separated by BEL
        String fds = "";

		SocketConnection conn = null;
		try
		{
			conn = new SocketConnection(hostname, SERVICE_PORT);
			Log.log(2, "CSA Opened connection to [" +
								hostname + ":<" + SERVICE_PORT + ">]");
			PrintWriter outStream = conn.getWriter();
			BufferedReader inStream = conn.getReader();
	
			String request = "55";
			Log.log(2, "CSA REQUEST_SEVERITIES Sending: " + request);
			outStream.println(request);
			String severity = "";
			String line = inStream.readLine();
			Log.logMessage(2, "CSA Received: " + line);
			StringTokenizer headerTokens = new StringTokenizer(line);

			if(headerTokens.nextToken().equals("56"))
			{
				// RETURN_SEVERITIES
				// 56 count
				// severity 1 .. n
				int count  = Integer.parseInt(headerTokens.nextToken());
				Log.log(2, "CSA RETURN_SEVERITIES count = " + count);
				for (int i=0; i<count; i++)
				{
					line = inStream.readLine();
					Log.logMessage(2, "CSA Received [" + i + "] :" + line);
					StringTokenizer severityTokens = new StringTokenizer(line);
					if(severityTokens.nextToken().equals("58"))
					{
						// RETURN_ONE_SEVERITY
						severity = severityTokens.nextToken();
						Log.log(2, "CSA RETURN_ONE_SEVERITY returned: " + severity);
						fds += severity + "\u00070\u0007";
					}
					else
					{
						// Error
					    Log.log(0, "Error: CSA expecting RETURN_ONE_SEVERITY.");
					}
				}  // end count for
			} else {
					// Error
					Log.log(0, "Error: CSA expecting RETURN_SEVERITIES.");
			        }
			Log.logMessage(2, "CSA fds=" + fds);
		} catch(IOException | RuntimeException e)
		        {
				Log.log(0, "CSA getFormattedDialogString() exception caught: " + e);
			}
		finally
		{
			if (conn != null)
			{
				Log.log(2, "CSA Closing connection to [" + hostname + ":<" + SERVICE_PORT + ">]");
				conn.close();
			}
		}
		return fds;
	}

	public void init(String argv[], EventDetails context)
	{

		Log.log(2, "ChangeSeverityAction() starting...");
		Log.log(2, "CSA argc = " + argv.length);
		for (int i=0; i<argv.length; i++)
			Log.log(2, "CSA argv[" + i + "] = " + argv[i]);

		hostname = argv[0];
		th_id = argv[1];
		this.acb = context;

		Log.log(2, "CSA host = " +  argv[0]);
		Log.log(2, "CSA thread_id = " + argv[1]);

		String category_value = context.getName();
		Log.log(2, "CSA category_value = " + category_value);
			
		crd = new CheckboxGroupPanel(
						getFormattedDialogString());

		df = new ConfirmDialog(
				  crd.getPanel(), true,
				  false, true, false, true, false);
		df.addButtonListener(new OCHDListener(
													df.getOkButton(),
													df.getCancelButton(),
													df.getHelpButton()));
		df.setSize(350 , 250);

		String pattern = Localizer.localize("8", "Change Severity in Category {0}");
		Object[] args = {category_value};
		String title = new MessageFormat(pattern).format(args);
		df.setTitle(title);
		Log.log(2, "CSA Setting title to: " + title);
		df.setVisible(true);
	}

	/**
	 * Create Ok Cancel Help Dialog (OCHD) action listener.
	 */
	class OCHDListener implements ActionListener
	{
		public Object okSource;
		public Object cancelSource;
		public Object helpSource;

		public OCHDListener(
						Object okSource,
						Object cancelSource,
						Object helpSource)
		{
			super();
			this.okSource =  okSource;
			this.cancelSource =  cancelSource;
			this.helpSource =  helpSource;
		}

		public void actionPerformed(ActionEvent e)
		{
			Object eventSource = e.getSource();

			if (eventSource == okSource)
			{
				Log.log(2, "CSA Ok selected.");
				Checkbox selected = crd.getSelected();
				if (selected != null)
				{
					Log.log(2, "CSA Opening connection to [" +
						hostname +
						":<" + SERVICE_PORT +
						">]");
					try
					{
						SocketConnection conn = new SocketConnection(
											hostname, SERVICE_PORT);
						PrintWriter outStream = conn.getWriter();
						conn.getReader();
						String names[] = acb.getNames();

						String request = "47" + " " + th_id + " " + names.length + " " + selected.getLabel();
						Log.log(2, "CSA REQUEST_SEV_CHANGE Sending: " + request);
						outStream.println(request);
						for (int i=0; i<names.length; i++)
						{
							request = "53 " + names[i];
							Log.log(2, "CSA RETURN_UI_ONE_SELECT Sending: " + request);
							outStream.println(request);
						}
						Log.log(2, "CSA Closing connection to [" +
						                                        hostname +
						                                        ":<" + SERVICE_PORT +
						                                        ">]");
						conn.close();
					} catch(IOException ex)
				    	{
				    		Log.log(0, "CSA actionPerformed Exception Message caught: " + ex);
				    	}
				}
				else
				{
					Log.log(2, "CSA No Severity selected.");
				}
				Log.log(2, "CSA closing dialog.");
				df.setVisible(false);
				df.dispose();
			}
			else if (eventSource == cancelSource)
			{
				Log.log(2, "CSA cancel selected closing dialog.");
				df.setVisible(false);
				df.dispose();
			}
			else if (eventSource == helpSource)
				 {

				 		acb.setValue("/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=Change_Severity", "OvHelp");
						Log.log(2, "CSA help selected.");
				 }
		}
	}

}
