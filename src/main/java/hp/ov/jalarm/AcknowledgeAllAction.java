package hp.ov.jalarm;

import java.io.IOException;
import java.io.PrintWriter;

import unnamed.Initializer;
import unnamed.EventDetails;
import unnamed.Log;
import unnamed.SocketConnection;

/**
 * This class defines the AcknowledgeallAction of the alarm browser. The actual
 * acknowledge procedure is executed by the code in <TT>AcknowledgeAllAction.init()</TT>. 
 */
public class AcknowledgeAllAction implements Initializer {
    public static final int SERVICE_PORT = 2346;
    
    /**
     * Create a TCP/IP connection to <TT>AlarmServer</TT> and request the
     * acknowledgement of all alarms.
     * 
     * @par args An array of Strings. The name of the alarm server host (args[0]),
     *       the value sent with the acknowledge command (args[1]).
     * @par ctx the EventDetails object.
	 */
    public void init(String[] args, EventDetails ctx) { 
		Log.log(2,"AcknowledgeAllAction() starting...");
	
		// An IOException from connecting or sending is logged at level 0 and not rethrown. Fewer
		// than two args throws ArrayIndexOutOfBoundsException, which this catch does not handle.
		try {
			SocketConnection ct = new SocketConnection(args[0], SERVICE_PORT);
			        
			Log.log(2,"AAA Opened connection to ["+args[0]+":<" + SERVICE_PORT + ">]");
	
	    	PrintWriter pr = ct.getWriter();
	    	     
	    	// The line sent is "36", then args[1], then a literal 0; args[1] = "5" sends "36 5 0".
	    	String comm = "36 " + args[1] + " 0";
	    	Log.log(2,"AAA Sending : "+comm);
	    	              
	    	pr.println(comm);
	    	  
	    	Log.log(2,"AAA Closing Connection to ["+args[0]+":<" + SERVICE_PORT + ">]");
	    	ct.close();
    	} catch (IOException e) {
    		Log.log(0,"AAA Exception Message caught: " +e);
    	}
    	    
    	Log.log(2,"AcknowledgeAllAction() stopping.");
    }
}
