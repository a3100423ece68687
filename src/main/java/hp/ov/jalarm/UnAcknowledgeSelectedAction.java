/*
 * Asks the alarm service on host argv[0], port 2346, to unacknowledge chosen entries of thread
 * argv[1], sending one "44 threadId idx" line for each index from argv[2] onward over a single
 * connection. Every argument is logged first. An IOException is logged at level 0 and not
 * rethrown.
 */
package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintWriter;

import unnamed.EventDetails;
import unnamed.Initializer;
import unnamed.Log;
import unnamed.SocketConnection;

public class UnAcknowledgeSelectedAction implements Initializer
{
   public static final int SERVICE_PORT = 2346;

   public UnAcknowledgeSelectedAction()
   { }

   public void init(String[] argv, EventDetails details)
   {
      Log.log(2,"UnAcknowledgeSelectedAction() starting...");
  
      // Arguments are logged before the connection is opened, so they appear even when connecting
      // fails.
      Log.log(2,"UaSA argc = "+argv.length);
      for(int i=0;i<argv.length;i++)
         Log.log(2,"UaSA argv["+i+"] = "+argv[i]);

      try
      {
         // Expects argv[0] as the host, argv[1] as the thread id, and any further entries as
         // indices.
         SocketConnection connection = new SocketConnection(argv[0],SERVICE_PORT);

         Log.log(2,"UaSA Opened connection to ["+argv[0]+":<"+SERVICE_PORT+">]");

         PrintWriter ss_writer = connection.getWriter();

         // For argv {"h","7","3","5"}, this sends "44 7 3" and then "44 7 5". With only two
         // arguments the connection is opened and closed with nothing sent.
         for(int i=2;i < argv.length; i++)
         {
            // command is: 44 threadId idx
            String command = "44 " + argv[1] + " " + argv[i];
            Log.log(2,"UaSA Sending: "+command);
            ss_writer.println(command);
         }

         Log.log(2,"UaSA Closing connection to ["+argv[0]+":<"+SERVICE_PORT+">]");
         connection.close();

      } catch (IOException e)
      {
         Log.log(0,"UaSA Exception Message caught: "+e);
      }

      Log.log(2,"UnAcknowledgeSelectedAction() stopping.");
   }
  
}
