package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Date;

/**
 * Builds a panel that pairs a spin button with a date field. The button's actions drive the field.
 */
public class TimePanel {
    public Panel panel;
    public SpinButton spinButton;
    public DateField display;

    /**
     *  Returns the panel object to the caller.
     *
     * @return Panel Returns the panel to the caller.
     */
    public Panel getPanel() {
        // Get the panel holding the time info
        // for presentation in the dialog box
        return this.panel;
    }

    /**
     * Returns the displayed text
     *
     * @return String Returns the displayed text to the caller.
     */
    public String getDisplayText() {
        // Retrieve the text being displayed for a selected time
        return this.display.displayedText();
    }

    /**
     * Sets the initial time
     *
     * @param inTime Passes in a long that represents the initial time to set.
     */
    public void setTime(long inTime) {
        // Set the current time for the panel
        this.display.setTime(inTime);
    }

    /**
     * Actually build the time panel using the passed in values from the individual constructors
     *
     * @param inTime The initial time to set the panel with.
     * @param inDateType The format to indicate the date and time.
     * @param justification The justification of the time panel.
     */
    private void buildLayout(Date inTime, int inDateType, int justification) {
        // Build the display and the spin button side-by-side
        this.panel = new Panel();

        // Set the layout manager
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        this.panel.setLayout(gbl);
        this.panel.setBounds(0, 0, 35, 180);

        // Create the spin button minus adding it until this point
        this.spinButton = new SpinButton();
        // Justification 0 puts the button in column 0 anchored east, with the field to its right.
        // Any other value swaps the columns and anchors the button west. Both constructors pass 1,
        // so the button sits right of the field.
        if (justification == 0) {
            gbc.gridx = 0;
            gbc.anchor = GridBagConstraints.EAST;
        } else {
            gbc.gridx = 1;
            gbc.anchor = GridBagConstraints.WEST;
        }
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // The button keeps its preferred size, while the field below fills horizontally.
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(this.spinButton, gbc);
        this.panel.add(this.spinButton);

        // Create the display panel and add it
        this.display = new DateField(inTime, inDateType);
        // Fresh constraints keep the button's anchor from carrying over to the field.
        gbc = new GridBagConstraints();

        if (justification == 0) {
            gbc.gridx = 1;
        } else {
            gbc.gridx = 0;
        }
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbl.setConstraints(this.display, gbc);
        this.panel.add(this.display);

        // Need to add an action listener to the spin button
        // object to update the display
        this.spinButton.addActionListener(this.display);
    }

    /**
     * The default constructor, using the current time as the initial time.
     */
    public TimePanel() {
        // Default constructor
        this.buildLayout(new Date(), DateField.DATE_AND_TIME, 1);
    }

    /**
     *  The typed constructor where the time to display and type are passed in
     *  Invalid type still creates a DateField object with a default type.
     *
     * @param initialTime Initial time to set the panel with
     * @param dateType Format of the data display.
     */
    public TimePanel(Date initialTime, int dateType) {
        // Only the types 0, 1 and 2 are valid; anything else
        // falls back to type 0
        if (!((dateType == DateField.DATE_AND_TIME) ||
        (dateType == DateField.TIME_ONLY) ||
        (dateType == DateField.DATE_ONLY))) {
            dateType = DateField.DATE_AND_TIME;
        }
        // Now we can create the display
        if (initialTime == null) {
            this.buildLayout(new Date(), dateType, 1);
        } else {
            this.buildLayout(initialTime, dateType, 1);
        }
    }

}
