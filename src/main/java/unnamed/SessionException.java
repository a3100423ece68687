package unnamed;

/**
 * No usable session: the applet, its code base or the session information could not be had, or
 * the server answered NoSession.
 */
public class SessionException extends Exception {
}
