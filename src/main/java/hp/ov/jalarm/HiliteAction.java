/*
 * Sends one highlight request per item to the service on port 2346 of the host in argv[0], over a
 * single connection and without any dialog. argv[1] goes into every request, and each argument
 * from argv[2] on is one item.
 */
package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintWriter;

import unnamed.EventDetails;
import unnamed.Initializer;
import unnamed.Log;
import unnamed.SocketConnection;

public class HiliteAction implements Initializer
{
	public static final int SERVICE_PORT = 2346;

	public void init(String argv[], EventDetails context)
	{
		Log.log(2, "HiliteAction() starting...");
		
		Log.log(2, "HA argc = " + argv.length);
		for (int i=0; i<argv.length; i++)
			Log.log(2, "HA argv[" +
					            i + "] = " + argv[i]);

		try
		{
			SocketConnection conn = new SocketConnection(argv[0], SERVICE_PORT);
			Log.log(2, "HA Opened connection to " +
			                                                "[" +
			                                                argv[0] +
			                                                ":<" + SERVICE_PORT +
			                                                ">]");

			PrintWriter outStream = conn.getWriter();
			// Starting at 2 skips the host and argv[1]. With only two arguments the loop sends
			// nothing, though the connection still opens and closes. For example, argv {h, 7, x,
			// y} sends "39 7 x" then "39 7 y".
			for (int i=2; i<argv.length; i++)
			{
				// one item per remaining argument
				String request = "39 " + argv[1] + " " + argv[i];
				Log.log(2, "HA Sending REQUEST_OVW_HILITE: " + request);
				outStream.println(request);
			}
			Log.log(2, "HA Closing connection to " +
			                                        "[" +
			                                        argv[0] +
			                                        ":<" + SERVICE_PORT +
			                                        ">]");
			conn.close();
		} catch(IOException e) 
		        {
				Log.log(0, "HiliteAction Exception Message caught: " + e);
			}
		Log.log(2, "HiliteAction() stopping.");
	}
}
