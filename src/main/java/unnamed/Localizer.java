package unnamed;

import hp.ov.session.Session;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Looks up localized strings in the hp.ov.jalarm.jalarmRes bundle, falling back
 * to the given default text.
 */
public class Localizer {
    public static boolean initialized = false;
    public static ResourceBundle bundle = null;

    public static String localize(String key, String def) {
        if (!initialized) {
            Locale locale = null;
            try {
                // Take the locale from Session when it is available; otherwise
                // fall back to the default locale.
                Class.forName("hp.ov.session.Session");
                locale = Session.getLocale();

                if (locale == null) {
                    locale =  Locale.getDefault();
                }
            } catch (Exception ex) {
                if (locale == null) {
                    locale =  Locale.getDefault();
                }
            }
            
            String strLang = locale.getDisplayLanguage(locale);
            if (!strLang.equals("English")) {
                try {
                    bundle = ResourceBundle.getBundle("hp.ov.jalarm.jalarmRes", locale);
                } catch (Exception ex) {
                    bundle = null;
                }
            } else {
                bundle = null;
            }

            initialized = true;
        }

        if (bundle == null) {
            return def;
        }
        try {
            return bundle.getString(key);
        } catch (Exception ex) {
            return def;
        }
    }
}
