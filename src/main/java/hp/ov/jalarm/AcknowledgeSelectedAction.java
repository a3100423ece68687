package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintWriter;

import unnamed.Initializer;
import unnamed.EventDetails;
import unnamed.Log;
import unnamed.SocketConnection;

/**
 * This class defines the AcknowledgeSelectedAction. The class implements the 
 * <EM>Initializer</EM> interface. 
 */
public class AcknowledgeSelectedAction implements Initializer {
    public static final int SERVICE_PORT = 2346;

    /**
     * Create a TCP/IP connection to <TT>AlarmServer</TT> and acknowledge the
     * selected alarms. The parameters passed to this method are the name of
     * the alarm server host (args[0]), the value sent with every acknowledge
     * command (args[1]), and the selected alarms (args[2..N]), each of which
     * is sent in its own acknowledge command.
     *
     * @par args An array of Strings. See method description above.
     *
     * @par ctx The EventDetails object.
	 */
    public void init(String[] args, EventDetails ctx) { 
    	Log.log(2,"AcknowledgeSelectedAction() starting...");
    	Log.log(2,"ASA argc = "+args.length);
    	for (int i=0;i<args.length;i++ ) {  
    		Log.log(2,"ASA argv["+i+"] = "+args[i]);
    	}
    	// An IOException is logged at level 0 and swallowed. An empty args array throws
    	// ArrayIndexOutOfBoundsException, which is not caught.
    	try {
    		SocketConnection ct = new SocketConnection(args[0], SERVICE_PORT); 
    		  
	    	Log.log(2,"ASA Opened connection to ["+args[0]+": <"+SERVICE_PORT+">]");
	    	    
	    	PrintWriter pr = ct.getWriter();

	    	// Index 0 is the host and index 1 the shared value, so alarms start at 2. Args
	    	// {"h","5","a","b"} send "36 5 a" and "36 5 b". With two or fewer args the connection
	    	// opens and closes with nothing sent.
	    	for (int index=2; index<args.length; index++) {
	    		String comm = "36 " + args[1] + " " + args[index];
	    		Log.log(2,"ASA Sending: "+comm);
	    		pr.println(comm); 
	    	}
	    	Log.log(2,"ASA Closing connection to ["+args[0]+": <"+SERVICE_PORT+">]");
	    	ct.close();
    	} catch (IOException e) {
    		Log.log(0,"ASA Exception Message caught: " +e);
    	}    
    	Log.log(2,"AcknowledgeSelectedAction() stopping.");
	}
}
