/*
 * Scrollbar subclass that keeps its own copy of value, visible amount and range and clamps them
 * itself, except when isMicrosoftVm finds its vendor prefix, where every getter and setter goes
 * straight to Scrollbar. setValues is the single place that changes this state: the constructor
 * and setValue both go through it, and the separate range setters only print warnings.
 */
package unnamed;

import java.awt.Scrollbar;

public class BoundedScrollbar extends Scrollbar {
    public int value;
    public int maximum;
    public int minimum;
    public int visibleAmount;
    public boolean initialized = false;
    public boolean microsoftVm = false;

    public BoundedScrollbar(int orientation, int value, int extent, int minimum, int maximum) {
        super(orientation);
        setValues(value, extent, minimum, maximum);
    }

    /**
     * Reads java.vendor once and caches the answer in microsoftVm, with initialized marking that
     * the lookup has already run.
     */
    private boolean isMicrosoftVm() {
        if (!initialized) {
            String vendor = System.getProperty("java.vendor");
            if (vendor.startsWith("Microsoft")) {
                microsoftVm = true;
            }
            initialized = true;
        }
        return microsoftVm;
    }

    /**
     * Only prints a warning and changes nothing; the range changes only through setValues or the
     * constructor.
     */
    public void setMinimum(int minimum) {
        System.out.println("SBWarning: setMinimum called");
    }

    public void setMaximum(int maximum) {
        System.out.println("SBWarning: setMaximum called");
    }

    public void setVisibleAmount(int visibleAmount) {
        System.out.println("SBWarning: setVisibleAmount called");
    }

    public int getMinimum() {
        if (isMicrosoftVm()) {
            return super.getMinimum();
        } else {
            return this.minimum;
        }
    }

    public int getMaximum() {
        if (isMicrosoftVm()) {
            return super.getMaximum();
        } else {
            return this.maximum;
        }
    }

    public int getVisible() {
        if (isMicrosoftVm()) {
            return super.getVisible();
        } else {
            return this.visibleAmount;
        }
    }

    public int getVisibleAmount() {
        return getVisible();
    }

    public int getValue() {
        if (isMicrosoftVm()) {
            return super.getValue();
        } else {
            return this.value;
        }
    }

    /**
     * Snapshots the stored range under the lock, then lets setValues clamp the new value; with
     * range 0 to 100 and visible amount 10, setValue(95) stores 90.
     */
    public void setValue(int value) {
        if (isMicrosoftVm()) {
            super.setValue(value);
        } else {
            int thisVisibleAmount;
            int thisMinimum;
            int thisMaximum;
            synchronized (this) {
                thisVisibleAmount = this.visibleAmount;
                thisMinimum = this.minimum;
                thisMaximum = this.maximum;
            }
            setValues(value, thisVisibleAmount, thisMinimum, thisMaximum);
        }
    }

    /**
     * Clamping order matters: the range is fixed first, the visible amount is fitted into it, then
     * the value is fitted under it. Example: setValues(50, 200, 0, 100) cuts visible to 100 and
     * then value to 0.
     */
    public void setValues(int value, int visibleAmount, int minimum, int maximum) {
        if (isMicrosoftVm()) {
            super.setValues(value, visibleAmount, minimum, maximum);
        } else {
            // An empty or inverted range becomes one unit wide, so (5, 10, 10, 10) ends as value
            // 10, visible 1, range 10 to 11.
            if (maximum <= minimum) {
                maximum = minimum + 1;
            }
            if (visibleAmount > (maximum - minimum)) {
                visibleAmount = maximum - minimum;
            }
            if (visibleAmount < 1) {
                visibleAmount = 1;
            }
            if (value < minimum) {
                value = minimum;
            }
            if (value > ((maximum - visibleAmount))) {
                value = maximum - visibleAmount;
            }
            synchronized (this) {
                // Identical values return early, so Scrollbar is not updated.
                if ((value == this.value) && (visibleAmount == this.visibleAmount)
                        && (minimum == this.minimum) && (maximum == this.maximum)) {
                            return;
                        }
                this.value = value;
                this.visibleAmount = visibleAmount;
                this.minimum = minimum;
                this.maximum = maximum;
            }
            // Scrollbar passes them on to the peer once the component is displayable. Before
            // that, the fields alone hold the state.
            super.setValues(value, visibleAmount, minimum, maximum);
        }
    }

}
