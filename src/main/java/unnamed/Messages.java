/*
 * Looks up localized strings, falling back to the caller's default text. The first call picks the
 * locale and loads the bundle once; later calls reuse the static bundle.
 */
package unnamed;

import hp.ov.session.Session;

import java.util.Locale;
import java.util.ResourceBundle;

public class Messages {
    public static ResourceBundle bundle = null;

    public static boolean initialized = false;

    public static String getString(String key, String defaultText) {
        if (initialized == false) {
            Locale mylocale = null;
            try {
                // If the Session class cannot be loaded, the catch falls back to the default
                // locale.
                Class.forName("hp.ov.session.Session");
                mylocale = Session.getLocale();
                if (mylocale == null) {
                    mylocale = Locale.getDefault();
                }
            } catch (Exception exc) {
                if (mylocale == null) {
                    mylocale = Locale.getDefault();
                }
            }
            // Example: a German locale names its language Deutsch, so the bundle is loaded; an
            // English locale skips it and every call returns defaultText.
            if (!mylocale.getDisplayLanguage(mylocale).equals("English")) {
                try {
                    bundle = ResourceBundle.getBundle("hp.ov.util.utilRes", mylocale);
                } catch (Exception e) {
                    bundle = null;   // fall back to the default text
                }
            } else {
                bundle = null;      // fall back to the default text
            }
            initialized = true;
        }
        if (bundle != null) {
            String retval = null;
            try {
                retval = bundle.getString(key);
            } catch (Exception e) {
                // A missing key also yields defaultText.
                retval = defaultText;
            }
            return retval;
        }
        return defaultText;
    }

}
