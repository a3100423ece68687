package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintWriter;

import unnamed.EventDetails;
import unnamed.Initializer;
import unnamed.Log;
import unnamed.SocketConnection;

/**
 * Sends one unacknowledge-all command for the thread argv[1] to the alarm service on host argv[0].
 */
public class UnAcknowledgeAllAction implements Initializer
{
   public static final int SERVICE_PORT = 2346;

   public UnAcknowledgeAllAction()
   { }

   public void init(String[] argv, EventDetails details)
   {
      Log.log(2,"UnAcknowledgeAllAction() starting...");

      try
      {
         // Expects argv[0] as the host and argv[1] as the thread id. A missing argument is
         // not covered by the IOException handler.
         SocketConnection connection = new SocketConnection(argv[0],SERVICE_PORT);

         Log.log(2,"UaAA Opened connection to ["+argv[0]+":<"+SERVICE_PORT+">]");

         PrintWriter ss_writer = connection.getWriter();

         // command is: 44 threadId 0
         String command = "44 "+ argv[1] + " 0";
         Log.log(2,"UaAA Sending: "+command);
         // The service reads one command per line, so println supplies the needed terminator.
         ss_writer.println(command);
 
         Log.log(2,"UaAA Closing connection to ["+argv[0]+":<"+SERVICE_PORT+">]");
         connection.close();

      } catch (IOException e)
      {
         Log.log(0,"UaAA Exception message caught: "+e);
      }

      Log.log(2,"UnAcknowledgeAllAction() stopping.");
   }
  

}
