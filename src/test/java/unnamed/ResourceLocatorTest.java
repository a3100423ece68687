/*
 * Constructs ResourceLocator, whose static getters then report the image path, base path and exit
 * flag, and checks the time offset through a DateField.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ResourceLocatorTest {

    @Test
    void dateFieldsShowServerTimeAndBitmapsComeFromTheDirectory() {
        Locale locale = Locale.getDefault();
        // The US locale fixes the time format so the text starts with 2:00:00, and the old default
        // is restored afterwards.
        Locale.setDefault(Locale.US);
        try {
            // The offset is in milliseconds: UTC+2 shows the epoch as 2 a.m.
            new ResourceLocator("127.0.0.1", "0:0", "alice", "/opt/www/bitmaps", false, 2 * 3600 * 1000);
            assertTrue(new DateField(new Date(0), DateField.TIME_ONLY).displayedText().startsWith("2:00:00"));
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("/opt/www/bitmaps/minor.gif", ResourceLocator.getImagePath() + "minor.gif");
        // A directory that already ends in a slash gets no second one.
        new ResourceLocator("127.0.0.1", "0:0", "alice", "/opt/www/bitmaps/", true, 0);
        assertEquals("/opt/www/bitmaps/ack.gif", ResourceLocator.getBasePath() + "ack.gif");
        assertTrue(ResourceLocator.isExitDisabled());
    }
}
