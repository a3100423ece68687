package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DateCriteriaPanelTest {

    /** The date filter sends what the date and time fields show, read back as seconds. */
    @Test
    void fieldsReadBackTheSecondsTheyWereSetTo() {
        new ResourceLocator("127.0.0.1", "0:0", "operator", "/tmp", false, 3600000);
        DateCriteriaPanel panel = new DateCriteriaPanel();
        panel.setEpochSeconds(1700000000L);
        assertEquals(1700000000L, panel.getEpochSeconds());
    }
}
