package hp.ov.session;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.SessionException;

/**
* Describes a Session object
**/
public class Session
{
	/** Command to used to retrieve session information */
	public static final String infoProg = "/OvCgi/ovsessioninfo.exe" ;

	/**
	 * These locale fields are static, so every new Session overwrites them. A key missing from a
	 * later reply keeps the value from an earlier one.
	 */
	public static Locale locale = null;
	public static String WebLocale = null;
	public static String JavaLocale = null;
	public static String encoding = null;
	public static String OSLocale = null;
	public String language;
	public String country;

	public String	sessionID;
	public String	user;
	public String	roles ;
	public Vector	roleList ;

	/**
	 * Constructor for this class
	 * Sets this class with values read from the session info program
	 * of the applet's code base.
	 *
	 *@param applet The Applet whose code base is used
	 *@exception SessionException The session information could not be read or no session exists
	 *@see unnamed.SessionException
	 **/
	public Session(Applet applet) throws SessionException
	{
		InputStream sessionInfoStream = null ;
		// Created before reading, because every Roles line appends to it.
		roleList = new Vector(5);

		try {
			sessionInfoStream = getSessionInfo(applet);
			readSessionInfo(sessionInfoStream);

		} catch (Exception e) {
			if (e instanceof IOException) 
				System.out.println("IO Exception reading session information");

			// The locale is still set on failure, so the static getters return values even when no
			// session exists.
			setLocale();
			throw new SessionException();
				
		} finally  {
			try {
		 		if (sessionInfoStream != null) {
					sessionInfoStream.close();
				}
		  	} catch (Exception e) {
				// Close errors are ignored so they cannot replace the outcome of the read.
				;
			}
		}

		setLocale();
	}

	/**
	 * Checks if the session is valid, that is if a session id was read.
	 *
	 *@return The Session is valid.
	 **/
	public boolean isSessionValid() {
		// A session counts as valid exactly when a SessionID token was read.
		return ( sessionID == null ? 
			false : true );
	}

	/**
	 * Extracts the SessionId from the Session.
	 *
	 *@return The Session ID
	 **/
	public String getSessionID() {
		return sessionID ;
	}	

	/**
	 * Checks if the session has a user associated to it
	 * 
	 * @return Login is enabled, so user & roles make sense
	 */
	public boolean isLoginEnabled() {
		return ( user == null ?
			false : true );
	}

	/**
	 * Get the user from the Session
	 *
	 * @return The session user, or null if none
	 */
	public String getUser() {
		return user ;
	}

	/**
	 * Get the roles from the Session, separated by spaces
	 *
	 * @return The session roles, or null if none
	 */
	public String getRoles() {
		return roles ;
	}

	/**
	 * Checks if the session user has the given role
	 * 
	 * @return Session user has the   associated role
	 */
	public boolean userHasRole(String role) {
		// Uses an exact, case-sensitive match against each role token.
		Enumeration e = roleList.elements();
		while(e.hasMoreElements()) {
			String roleAux = (String)e.nextElement();
			if ( roleAux.equals(role) )
				return true;
		}
		return false;
	}

	/**
	 * Locale of this Session.
	 * @return java.util.Locale object
	 */
	public static Locale getLocale() {
		return locale;
	}

	/**
	 * @return WebLocale of this session
	 */
	public static String getWebLocale() {
		return WebLocale;
	}

	/**
	 * Java converter for this session
	 *@return Java converter
	 */
	public static String getJavaConverter() {
		return encoding;
	}

	/** Obtains the OS locale of this session */
	public static String getOSLocale() {
		return OSLocale;
	}

	private void setLocale() {

		// Without a session or a Java locale, falls back to en-US, en_US and C. This overrides any
		// WebLocale or OSLocale read from the server.
		if (!isSessionValid() ||
			JavaLocale == null ||
			JavaLocale.equals("") )  {
			// default value
			WebLocale = "en-US";
			JavaLocale = "en_US";
			OSLocale = "C";

			initLocaleComponents();

			locale = Locale.US;
			return;
		}

		initLocaleComponents();
		// Country is null when JavaLocale has no '_' and no earlier value was set.
		locale = new Locale(language, country == null ? "" : country);
	}

	/**
	 * Splits JavaLocale in the form language_COUNTRY.CODEPAGE. For example, "ja_JP.SJIS" gives
	 * language "ja", country "JP" and encoding "SJIS". A missing part leaves country or encoding
	 * at its previous value, and a separator at index 0 counts as absent.
	 */
	private void initLocaleComponents()  {
		if (JavaLocale == null)
			return;

		// XX_YY.CODEPAGE
		final int underScore = JavaLocale.indexOf('_'); // position of '_'
		final int dot        = JavaLocale.indexOf('.'); // position of '.'

		if (underScore > 0) {
			language = JavaLocale.substring(0,underScore);
		} else if (dot > 0) {
			language = JavaLocale.substring(0,dot);
		} else {
			language = JavaLocale;
		}

		if (underScore > 0) {
			if (dot > 0) {
				country = JavaLocale.substring(underScore + 1,dot);
			} else {
				country = JavaLocale.substring(underScore + 1);
			}
		}

		if (dot > 0) {
			encoding = JavaLocale.substring(dot + 1);
	    }
	}

	/*
	* makes a call to request the session information
	*/
	private InputStream getSessionInfo(Applet applet) throws SessionException {

		InputStream sessionInfoStream = null;
		URL sessionInfoURL = null;

		if( applet == null) {
			throw new SessionException();
	    }

		try {
			sessionInfoURL = new URL(applet.getCodeBase(), infoProg);
		} catch (Exception e) {
			System.out.println("Cannot get session info " + e.toString());
			throw new SessionException();
	    }

		try  {
			sessionInfoStream = sessionInfoURL.openStream();
		} catch (Exception e) {
			System.out.println("Cannot get session info " + e.toString() );
			throw new SessionException();
	    }

		return sessionInfoStream;
	}

	/*
	* read session information and stores it.
	*/
	private void readSessionInfo(InputStream is)
	throws IOException, SessionException {

		String line;
		BufferedReader reader = new BufferedReader( new InputStreamReader(is) );

		// Keys may appear anywhere on a line, and each takes the next token as its value. A key at
		// the end of a line throws NoSuchElementException, which the constructor turns into
		// SessionException.
		while ( (line = reader.readLine()) != null) {
			StringTokenizer tokenizer = new StringTokenizer(line) ;
			while ( tokenizer.hasMoreTokens() ) {
				String token = tokenizer.nextToken();
				// NoSession aborts the read even if a SessionID was already seen.
				if (token.equals("NoSession")) {
					throw new SessionException() ;
				} else if ( token.equals("SessionID") ) {
					sessionID = tokenizer.nextToken();
				} else if ( token.equals("User") ) {
					user = tokenizer.nextToken() ;
				} else if ( token.equals("Roles") ) {
					// the rest of the line lists the roles; store them in a
					// vector and in a space separated String
					while( tokenizer.hasMoreTokens() ) {
					 	String role = tokenizer.nextToken() ;
					 	roleList.addElement(role);
					 	roles = (roles == null) ? role : (roles + " " + role );
					}                   
			    } else if (token.equals("WebLocale")) {
			    	WebLocale = tokenizer.nextToken();
				} else if (token.equals("JavaLocale")) {
			    	JavaLocale = tokenizer.nextToken();
			    }
				else if (token.equals("OSLocale")) {
			    	OSLocale = tokenizer.nextToken();
			    }
		    }
	    }
	}

}
