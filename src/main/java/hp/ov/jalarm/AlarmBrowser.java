package hp.ov.jalarm;

import hp.ov.session.Session;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import unnamed.Log;
import unnamed.ResourceLocator;
import unnamed.ConfigReader;
import unnamed.ExitDialog;
import unnamed.AlarmCategoriesFrame;
import unnamed.SocketConnection;
import unnamed.SessionException;
import unnamed.Localizer;

/**
 * This class defines the AlarmBrowser applet and allows it to be executed via
 * a WWW browser or as a stand alone application. The initial connection to
 * the alarm server is made on port 2345.
 */

public class AlarmBrowser extends Applet {

    /**
     * These statics are shared by main and the applet path. connectToServer fills categoryPort,
     * specFile and serverSetting before the frame is built.
     */
    public static AlarmCategoriesFrame browser = null;
    public static String host = null;
    public static String ovwSessionId = null;

    public static String serverSetting = null;
    public static int categoryPort;
    public static ConfigReader specFile = null;
    public static ResourceLocator settings = null;

    public static String user = null;
    public static String wwwPath = null;

    public static int timezoneOffset;

    /**
     * This is the main method used by alarm browser when it runs as a
     * stand alone application.
     *
     * @param args An array of seven String parameters:
     * <PRE>
     *         host           - {The name of the AlarmServer host}
     *         session_id     - {The name of the OVW session}
     *         user           - {The OVW username}
     *         path           - {The $OV_WWW bitmap path}
     *         debug_level    - {The debug level}
     *         debug_file     - {The debug file, or NULL}
     *         timezoneOffset - {The remote timezone offset}
     * </PRE>
     */

    public static void main(String[] args) {

        // Check to see if expected number of parameters have been passed.

        if (args.length != 7) {
	    	System.out.println("Usage: AlarmBrowser <host> <session_id> <user>"+
			       " <$OV_WWW bitmap path> <debug_level> <debug_file>"+
			       " <timezone offset>");
			System.exit(0);
	}

    	// A non-numeric debug level throws NumberFormatException here. Unlike init, there is no
    	// fallback level.
    	int debugLevel = (new Integer(args[4])).intValue();

    	// The literal "NULL" selects no log file.
    	if (args[5].equals("NULL")) 
    		Log.configure(debugLevel, null);
	    else 
	    	Log.configure(debugLevel, args[5]);
	    	
        // Write the host name to the log file.
        Log.log(2,"* host = " + args[0]);
        host = args[0];

        // Write the session ID to the log file.
        Log.log(2,"* session_id = " + args[1]);
        ovwSessionId = args[1];

        // Write the user name to the log file.
        Log.log(2,"* user = " + args[2]);
        user = args[2];

        // Write the OV_WWW bitmap path to the log file.
        Log.log(2,"* OV_WWW path = " + args[3]);
        wwwPath = args[3];

        // Write the remote timezone offset to the log file.
        Log.log(2,"* TZ offset = " + args[6]);

        Log.log(2,"*************************\n\n");

        timezoneOffset = (new Integer(args[6])).intValue();

        // main passes false where init passes true.
        settings = new ResourceLocator(host,
				       ovwSessionId,
				       user,
				       wwwPath,
				       false,
				       timezoneOffset);

        // The frame is built only if the handshake succeeded.
        if (connectToServer()) {
        	browser = new AlarmCategoriesFrame(host, categoryPort, false, null,
				    specFile, ovwSessionId, serverSetting);
		}
    }


	/**
	 * An override of the start method.
	 * 
	 */
    public void start() {
    	Log.log(2,"AlarmBrowser Applet.start()");
    }

	/**
	 * An override of the init() method.
	 */
    public void init() {

    	Log.log(2,"AlarmBrowser Applet.init()");

    	String tag = getParameter("OVDebugLevel");

        if (tag != null) {
        	try {
				// A non-numeric OVDebugLevel falls back to level 2. A missing one gives level 0.
				Log.configure((new Integer(tag)).intValue(), null);
	    	} catch (NumberFormatException e) {
		    	Log.configure(2,null);
		    	Log.log(0,"AlarmBrowser.init() exception : " + e);
		    	Log.log(0,"Bad DebugLevel '" + tag + "' defaulting to level '2'"); 
    	    }
    	} else {
			Log.configure(0,null);
		}
		
		Session ovwSession = null;
		// Without a session, ovwSession stays null and the user below stays "nobody".
		try {
			ovwSession = new Session(this);
		} catch (SessionException e) {
			Log.log(1,"Warning: No session found using default locale."); 
		}
		
		host = getParameter("OVHost");
		if (host == null) {
			host = getCodeBase().getHost();
		}
	
		Log.log(2,"* host = " + host);
	
		// Get and print the ovw session ID.
		ovwSessionId = getParameter("OVOvwSID");
		if (ovwSessionId == null) {
			ovwSessionId = "0:0";
		}
		
		Log.log(2,"* ovw_sid = " + ovwSessionId);
	
		// Get and print the remote timezone offset.
		timezoneOffset = (new Integer(getParameter("OVTZoffset"))).intValue();
		// A missing or non-numeric OVTZoffset makes the Integer constructor above throw
		// NumberFormatException.
		Log.log(2,"* TZ offset = " + timezoneOffset);
	
		Log.log(2,"*************************\n\n");      
	
		user = "nobody";
		wwwPath = "null";
	
		// The three branches differ only in the user passed: the session user if there is one,
		// else "nobody".
		if (ovwSession != null) {
			if (ovwSession.getUser() == null) {
			    settings = new ResourceLocator(host,
					   ovwSessionId,
					   user,
					   wwwPath,
					   true,
					   timezoneOffset);
			} else {
			    settings = new ResourceLocator(host,
					   ovwSessionId,
					   ovwSession.getUser(),
					   wwwPath,
					   true,
					   timezoneOffset);
			}
		} else {
		    settings = new ResourceLocator(host,
				   ovwSessionId,
				   user,
				   wwwPath,
				   true,
				   timezoneOffset);
		}
		if (connectToServer()) {
	    	browser = new AlarmCategoriesFrame(host, categoryPort, true, this, 
					specFile, ovwSessionId, serverSetting);
		}
    }

    /** 
     * An extension for the implicit destroy() call.
     */
    public void destroy() {
    	Log.log(2,"AlarmBrowser Applet.destroy()");
    }

	/**
	 * Establish initial connection to AlarmServer.
	 * 
	 * @return A boolean value indicating the success of the connection
	 * status.  Return <B>true</B> if the establishment of the socket
	 * connection is successful, else, return <B>false</B>.
	 */
    private static boolean connectToServer() {
		SocketConnection sc = null;
	
        try {
        	// The handshake uses port 2345, while the actions use 2346.
        	sc = new SocketConnection(host, 2345);
        	Log.log(2,"* connected to: <" +
        		    	  host + ":" + 2345 + ">");
		} catch (IOException e) {
			String pattern = Localizer.localize("42",
					"Cannot connect to alarm server on {0}. Please check that it is running."); 
			Object arguments[] = {host};
			MessageFormat messageFormat = new MessageFormat (pattern);
	
			String textError = messageFormat.format (arguments);
	
			// On a connect failure, an ExitDialog is shown and false is returned, so no frame is
			// created.
			new ExitDialog(textError, true, -1);
	    	Log.log(0,"connectToServer() PSI Exception caught: " + e);
        	return false;
		}

        try {
	    	PrintWriter         pr = sc.getWriter();
	    	BufferedReader      br = sc.getReader();
	    	
	    	// The session id may itself contain colons, e.g. "0:0:CATEGORIES:<param>".
	    	String message = ovwSessionId + ":CATEGORIES:" + ResourceLocator.getCategoriesParameter();            

	    	Log.log(2,"*-> sending: " + message);
        	pr.println(message);
    	
        	// This spins, yielding, until reply data is available. There is no timeout.
        	while (!br.ready()) {
	    		Thread.yield();
        	}

	    	String line = br.readLine();

	    	Log.log(2,"<-* received: " + line);

	    	Log.log(2,"** reading specfile");

	    	// The spec file follows the status line on the same stream. It must be read before
	    	// FINISHED is sent.
	    	specFile = new ConfigReader(br);

	    	Log.log(2,"** received specfile");
    
	    	// Client->Server: FINISHED<CR>
	    	message = "FINISHED";
		    pr.println(message);
		    
		    Log.log(2,"*-> sending: " + message);
	
	    	// Lexical scanner
	    	StringTokenizer st = new StringTokenizer(line, ":");
    
	    	String token = st.nextToken();
    
	    	token = st.nextToken();
	    
	    	token = st.nextToken();
	    	categoryPort = Integer.parseInt(token);
    
	    	token = st.nextToken();

	    	token = st.nextToken();

	    	token = st.nextToken();
	    	serverSetting = token;
    
	    	Log.log(2,"* closing connection: <" +
        		    	  host + ":" + 2345 + ">");
    	} catch (IOException e)  {
	    	Log.log(0,"connectToServer() exception caught: " + e);
	    	return false;
    	} finally {
        	sc.close();
    	}

    	return true;
	}

    /**
     * An override of the default stop method.
     *
     */

    public void stop() {
    	Log.log(2,"AlarmBrowser applet.stop()");
    	// browser is null when connectToServer failed; then there is no category list to shut down.
    	if (browser != null)
    		browser.shutdown();
    }
}
