/*
 * Builds an AWT panel for one date criterion: a title, a choice of seven compare operators, and
 * date and time TimePanel fields. Both constructors call buildPanel, which creates every
 * component, so the other methods work only after construction. getOperatorIndex and
 * setOperatorIndex map the choice to indexes 0 to 6 in the order the items are added.
 * getEpochSeconds and setEpochSeconds convert between the two fields and seconds since the epoch.
 */
package unnamed;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.text.Collator;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

/** 
 * DateCriteriaPanel
 * This Object displays a select a date and time and choose compare operator
 */

public class DateCriteriaPanel {

  /**
   * Text for the title label; it is read only when buildPanel runs, so changing it later does not
   * change the label.
   */
  public String title = "";
  public Label titleLabel;
  public Panel panel;
  public Label criteriaLabel;
  public Choice operatorChoice;
  public Label dateLabel;
  public Panel datePanel;
  public Label timeLabel;
  public Panel timePanel;
  /**
   * Created by buildPanel from the same starting date, one in date-only mode and one in time-only
   * mode.
   */
  public TimePanel dateField, timeField;

  // Compare operators.
  public static final String OP_ALL = Localizer.localize("53", "all   (<=>)");
  public static final String OP_BEFORE = Localizer.localize("54", "before   (<)");
  public static final String OP_ON_OR_BEFORE = Localizer.localize("55",
      "on or before   (<=)");
  public static final String OP_ON_DATE = Localizer.localize("70", "on date   (==)");
  public static final String OP_NOT_ON_DATE = Localizer.localize("71",
      "not on date   (!=)");
  public static final String OP_ON_OR_AFTER = Localizer.localize("58",
      "on or after   (>=)");
  public static final String OP_AFTER = Localizer.localize("59", "after   (>)");

  /**
   * Reads the date and time fields back as seconds since the epoch. Their display texts are joined
   * with one space and parsed with the date and time patterns joined the same way. Integer division
   * drops milliseconds, so 1,700,000,000,999 ms gives 1,700,000,000 s.
   */
  public long getEpochSeconds() {
    String dateTimeText = new StringBuffer().append(dateField.getDisplayText()).append(" ").append(timeField.getDisplayText()).toString();
    Date theDate = null;
    try {
      // The pattern is the default locale's date pattern, a space and its time pattern, matching
      // how the text above is joined.
      DateFormat fmt = new SimpleDateFormat(((SimpleDateFormat)DateFormat.getDateInstance()).toPattern()
          + " " + ((SimpleDateFormat)DateFormat.getTimeInstance()).toPattern());
      // Parsing uses a fixed-offset zone whose raw offset, in milliseconds as SimpleTimeZone takes
      // it, comes from ResourceLocator rather than from the default zone.
      fmt.setTimeZone(new SimpleTimeZone(ResourceLocator.getTimeZoneOffset(),"JWY"));
      theDate = fmt.parse(dateTimeText);
    } catch(ParseException e){
      Log.log(0,"Error parsing date: "+dateTimeText+" exception: "+e);
      // A parse failure returns 0, the same value as the epoch instant itself.
      return(0L);
    }
    return(theDate.getTime()/1000L);

  }

  /**
   * Converts seconds to milliseconds and gives both fields the same instant: 1,700,000,000 s
   * becomes 1,700,000,000,000 ms. Values above Long.MAX_VALUE / 1000 overflow in the
   * multiplication.
   */
  public void setEpochSeconds(long epochSeconds) {
    Date date=new Date(epochSeconds*1000L);
    dateField.setTime(date.getTime());
    timeField.setTime(date.getTime());
  }

  /**
   * Compares the selected item with each constant using the default locale's Collator and returns
   * its position, 0 for all through 6 for after; an item matching none logs a warning and returns
   * 3, the on-date operator.
   */
  public int getOperatorIndex() {

    String s = operatorChoice.getSelectedItem();
    Collator collate = Collator.getInstance();
    if (collate.compare(s, OP_ALL) == 0)
        return 0;
    if (collate.compare(s, OP_BEFORE) == 0)
        return 1;
    if (collate.compare(s, OP_ON_OR_BEFORE) == 0)
        return 2;
    if (collate.compare(s, OP_ON_DATE) == 0)
        return 3;
    if (collate.compare(s, OP_NOT_ON_DATE) == 0)
        return 4;
    if (collate.compare(s, OP_ON_OR_AFTER) == 0)
        return 5;
    if (collate.compare(s, OP_AFTER) == 0)
        return 6;
    Log.log(2,"Warning: Unknown compare operator: " + s + " defaulting to EQ");
    return 3;
   
  }

  /**
   * Inverse of getOperatorIndex for 0 to 6; any other value logs and selects the all operator, not
   * the on-date one that getOperatorIndex falls back to.
   */
  public void setOperatorIndex(int op) {

   if (op == 0)
      operatorChoice.select(OP_ALL);
   else if (op == 1)
      operatorChoice.select(OP_BEFORE);
   else if (op == 2)
      operatorChoice.select(OP_ON_OR_BEFORE);
   else if (op == 3)
      operatorChoice.select(OP_ON_DATE);
   else if (op == 4)
      operatorChoice.select(OP_NOT_ON_DATE);
   else if (op == 5)
      operatorChoice.select(OP_ON_OR_AFTER);
   else if (op == 6)
      operatorChoice.select(OP_AFTER);
    else {
      Log.log(2,"Unknown op: " + op + " defaulting to ALL categories");
      operatorChoice.select(OP_ALL);
    }
  }

  public Panel getPanel() {
    return panel;
  }
  /**
   * Places labels in grid column 1 and controls in column 2: row 0 holds the title spanning both,
   * row 1 the operator choice, row 2 the date field and row 3 the time field. Each call replaces
   * panel and every component field with new ones.
   */
  public void buildPanel(Date date) {

    panel = new Panel();
    GridBagLayout dateCriteriaLayout = new GridBagLayout();
    panel.setLayout(dateCriteriaLayout);
    GridBagConstraints dcConstraints = null;

    titleLabel = new Label(title);
    dcConstraints = new GridBagConstraints();
    dcConstraints.gridx = 1;
    dcConstraints.gridy = 0;
    dcConstraints.weightx = 1;
    dcConstraints.weighty = 1;
    dcConstraints.gridwidth = 2;
    dcConstraints.gridheight = 1;
    dcConstraints.fill = GridBagConstraints.NONE;
    dcConstraints.insets = new Insets(2, 2, 2, 2);
    dateCriteriaLayout.setConstraints(titleLabel, dcConstraints);
    panel.add(titleLabel);

    criteriaLabel = new Label(Localizer.localize("60", "Criteria:"));
    dcConstraints = new GridBagConstraints();
    dcConstraints.gridx = 1;
    dcConstraints.gridy = 1;
    dcConstraints.weightx = 1;
    dcConstraints.weighty = 1;
    dcConstraints.fill = GridBagConstraints.NONE;
    dcConstraints.insets = new Insets(2, 2, 2, 2);
    dateCriteriaLayout.setConstraints(criteriaLabel, dcConstraints);
    panel.add(criteriaLabel);

    operatorChoice = new Choice();
    operatorChoice.addItem(OP_ALL);
    operatorChoice.addItem(OP_BEFORE);
    operatorChoice.addItem(OP_ON_OR_BEFORE);
    operatorChoice.addItem(DateCriteriaPanel.OP_ON_DATE);
    operatorChoice.addItem(OP_NOT_ON_DATE);
    operatorChoice.addItem(OP_ON_OR_AFTER);
    operatorChoice.addItem(OP_AFTER);

    dcConstraints = new GridBagConstraints();
    dcConstraints.gridx = 2;
    dcConstraints.gridy = 1;
    dcConstraints.weightx = 1;
    dcConstraints.weighty = 1;
    dcConstraints.fill = GridBagConstraints.HORIZONTAL;
    dcConstraints.insets = new Insets(2, 2, 2, 2);
    dateCriteriaLayout.setConstraints(operatorChoice, dcConstraints);
    panel.add(operatorChoice);

    dateLabel = new Label(Localizer.localize("61", "Date:"));
    dcConstraints = new GridBagConstraints();
    dcConstraints.gridx = 1;
    dcConstraints.gridy = 2;
    dcConstraints.weightx = 1;
    dcConstraints.weighty = 1;
    dcConstraints.fill = GridBagConstraints.NONE;
    dcConstraints.insets = new Insets(2, 2, 2, 2);
    dateCriteriaLayout.setConstraints(dateLabel, dcConstraints);
    panel.add(dateLabel);

    dateField = new TimePanel(date, DateField.DATE_ONLY);
    datePanel = dateField.getPanel();

    dcConstraints = new GridBagConstraints();
    dcConstraints.gridx = 2;
    dcConstraints.gridy = 2;
    dcConstraints.weightx = 1;
    // A GridBag row takes the largest weighty of its cells, so rows 2 and 3 weigh 4 against 1 for
    // rows 0 and 1: 100 spare pixels of height split as 10, 10, 40 and 40.
    dcConstraints.weighty = 4;

    dcConstraints.fill = GridBagConstraints.HORIZONTAL;
    dcConstraints.insets = new Insets(2, 2, 2, 2);
    dateCriteriaLayout.setConstraints(datePanel, dcConstraints);
    panel.add(datePanel);
    timeLabel = new Label(Localizer.localize("62", "Time:"));

    dcConstraints = new GridBagConstraints();
    dcConstraints.gridx = 1;
    dcConstraints.gridy = 3;
    dcConstraints.weightx = 1;
    dcConstraints.weighty = 1;
    dcConstraints.fill = GridBagConstraints.NONE;
    dcConstraints.insets = new Insets(2, 2, 2, 2);
    dateCriteriaLayout.setConstraints(timeLabel, dcConstraints);
    panel.add(timeLabel);

    timeField = new TimePanel(date, DateField.TIME_ONLY);
    timePanel = timeField.getPanel();
    dcConstraints = new GridBagConstraints();
    dcConstraints.gridx = 2;
    dcConstraints.gridy = 3;
    dcConstraints.weightx = 1;
    dcConstraints.weighty = 4;
    dcConstraints.fill = GridBagConstraints.HORIZONTAL;
    dcConstraints.insets = new Insets(2, 2, 2, 2);
    dateCriteriaLayout.setConstraints(timePanel, dcConstraints);
    panel.add(timePanel);
  }

  /**
   * Empty title and the current date and time.
   */
  public DateCriteriaPanel() {
    buildPanel(new Date());
  }

  public DateCriteriaPanel(Date date, String t) {
    // Set before buildPanel so the title label shows it; a null date falls back to the current
    // time.
    title = t;
    if (date == null)
      buildPanel(new Date());
    else
      buildPanel(date);
  }
}
