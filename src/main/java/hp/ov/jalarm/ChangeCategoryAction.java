package hp.ov.jalarm;

import java.awt.Checkbox;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import unnamed.ConfirmDialog;
import unnamed.CheckboxGroupPanel;
import unnamed.EventDetails;
import unnamed.Initializer;
import unnamed.Localizer;
import unnamed.Log;
import unnamed.SocketConnection;

public class ChangeCategoryAction implements Initializer
{
	public static final int SERVICE_PORT = 2346;
	public ConfirmDialog df;
	public CheckboxGroupPanel crd;
	public String hostname;
	public String th_id;
	public EventDetails acb;

	private String getFormattedDialogString()
	{

		String fds = "";

		SocketConnection conn = null;
		try
		{
			conn = new SocketConnection(hostname, SERVICE_PORT);
			Log.log(2, "CCA Opened connection to [" +
													hostname +
													":<" + SERVICE_PORT +
													">]");
			PrintWriter outStream = conn.getWriter();
			BufferedReader inStream = conn.getReader();

			String request = "51";
			Log.log(2, "CCA REQUEST_CATEGORY_LIST Sending: " + request);
			outStream.println(request);
			String category = "";
			String line = inStream.readLine();
			Log.logMessage(2, "CCA Received: " + line);
			StringTokenizer headerTokens = new StringTokenizer(line);
	
			if(headerTokens.nextToken().equals("52"))
			{
				// RETURN_CATEGORY_LIST
				// 52 count
				// followed by one line per category
				int count  = Integer.parseInt(headerTokens.nextToken());
				Log.log(2, "CCA RETURN_CATEGORY_LIST count = " + count);

				for (int i=0; i<count; i++)
				{
					line = inStream.readLine();
					Log.logMessage(2, "CCA Received [" + i + "] : " + line);
					StringTokenizer categoryTokens = new StringTokenizer(line);
					if(categoryTokens.nextToken().equals("59"))
					{
						// RETURN_ONE_CATEGORY
						category = categoryTokens.nextToken();
						// the category name may contain whitespace, so the
						// remaining tokens are joined back with spaces
						while (categoryTokens.hasMoreTokens()) 
						{
							category += " " + categoryTokens.nextToken();
						}
						Log.log(2, "CCA RETURN_ONE_CATEGORY = " + category);
						// add category, then a "0" field, each followed by a BEL separator
						fds += category + "\u00070\u0007";
					} else 
							{
							// Error
							Log.log(0, "Error: CCA expecting RETURN_ONE_CATEGORY.");
							}
				}  // end count for
			} else {
					// Error
					Log.log(0, "Error: CCA expecting RETURN_CATEGORY_LIST.");
			        }
			Log.logMessage(2, "CCA fds=" + fds);
		} catch(IOException | RuntimeException e) 
		        {
				Log.log(0, "CCA getFormattedDialogString() Exception Message caught: " + e);
			}
		finally
		{
			if (conn != null)
			{
				Log.log(2, "CCA Closing connection to [" +
				                                        hostname +
				                                        ":<" + SERVICE_PORT +
				                                        ">]");
				conn.close();
			}
		}
		return fds;
	}

	public void init(String argv[], EventDetails context)
	{

		Log.log(2, "ChangeCategoryAction() starting...");
		Log.log(2, "CCA argc = " + argv.length);
		for (int i=0; i<argv.length; i++)
			Log.log(2, "CCA argv[" + i + "] = " + argv[i]);

		hostname = argv[0];
		th_id = argv[1];
		this.acb = context;

		Log.log(2, "CCA host = " +  argv[0]);
		Log.log(2, "CCA thread_id = " + argv[1]);

		String category_value = context.getName();
		Log.log(2, "CCA category_value = " + category_value);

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

		String pattern =Localizer.localize("7", "Change Category from {0}");
		Object[] args = {category_value};
		String title = new MessageFormat(pattern).format(args);
		df.setTitle(title);
		Log.log(2, "CCA Setting title to:" + title);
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
				Log.log(2, "CCA Ok selected.");
				Checkbox selected = crd.getSelected();
				if (selected != null)
				{
					try
					{
						SocketConnection conn = new SocketConnection(
													hostname, SERVICE_PORT);
						Log.log(2, "CCA Opened connection to [" + 
								hostname +
								":<" + SERVICE_PORT +
								">]");
						PrintWriter outStream = conn.getWriter();		
						conn.getReader();
						String names[] = acb.getNames();
		
						String request = "46" + " " + th_id + " " + names.length + " " + selected.getLabel();
						Log.log(2, "CCA REQUEST_CAT_CHANGE Sending: " + request);
						outStream.println(request);
						for (int i=0; i<names.length; i++)
						{
							// one selected item
							request = "53 " + names[i];
							Log.log(2, "CCA RETURN_UI_ONE_SELECT Sending: " + request);
							outStream.println(request);
						}
						Log.log(2, "CCA Closing connection to [" +
						                                        hostname +
						                                        ":<" + SERVICE_PORT +
						                                        ">]");
						conn.close();
					} catch(IOException ex) 
				    	{
				    		Log.log(0, "CCA 'ok' Exception Message caught: " + ex);
				    	}
				}
				else
				{
					Log.log(2, "CCA No category selected.");
				}
				Log.log(2, "CCA closing dialog.");
				df.setVisible(false);
				df.dispose();
			}
			else if (eventSource == cancelSource)
			{
				Log.log(2, "CCA cancel selected closing dialog.");
				df.setVisible(false);
				df.dispose();
			}
			else if (eventSource == helpSource)
					 {
				 	 	acb.setValue("/OvCgi/OvWebHelp.exe?Content=cntref&Context=cxtref&Scope=scpref&Topic=Change_Category", "OvHelp");
						Log.log(2, "CCA help selected.");
					 }
		}
	}

}
