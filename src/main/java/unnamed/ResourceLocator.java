package unnamed;

/**
 * Built once at start-up from the start arguments; everything else reads them through the static
 * getters.
 */
public class ResourceLocator {
	public static String serverName;
	public static String user;
	public static String imagePath;
	public static boolean embedded;
	public static int timeZoneOffset;

	/**
	 * path is the directory of the bitmaps; file names are appended to it, so it is kept with a
	 * trailing '/'. tzOffset is the server's raw offset from UTC in milliseconds, east positive.
	 */
	public ResourceLocator(String host, String sessionId, String user, String path,
			boolean embedded, int tzOffset) {
		serverName = host;
		ResourceLocator.user = user;
		imagePath = path.endsWith("/") ? path : path + "/";
		ResourceLocator.embedded = embedded;
		timeZoneOffset = tzOffset;
	}

	public static String getImagePath() {
		return imagePath;
	}

	public static String getBasePath() {
		return imagePath;
	}

	/**
	 * True in the applet: then closing a window must not end the JVM.
	 */
	public static boolean isEmbedded() {
		return embedded;
	}

	public static boolean isExitDisabled() {
		return embedded;
	}

	public static String getServerName() {
		return serverName;
	}

	public static int getTimeZoneOffset() {
		return timeZoneOffset;
	}

	/**
	 * The last field of the CATEGORIES request: the user whose categories are wanted.
	 */
	public static String getCategoriesParameter() {
		return user;
	}
}
