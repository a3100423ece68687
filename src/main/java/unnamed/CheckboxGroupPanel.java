/*
 * Builds an AWT Panel holding one column of mutually exclusive checkboxes, one per row in creation
 * order. The checkboxes come from a parameter string or are added later through addCheckbox, and
 * getSelected reports the group's current choice.
 */
package unnamed;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.util.StringTokenizer;

public class CheckboxGroupPanel {
  public Panel panel;
  public CheckboxGroup checkboxGroup;
  public GridBagConstraints constraints;
  public GridBagLayout layout;
  public int nextRow = 1;

  // parameters: label/state pairs separated by \7; a state of "1" selects
  public CheckboxGroupPanel(String parameters) {
    checkboxGroup = new CheckboxGroup();

    panel = new Panel();
    layout = new GridBagLayout();
    panel.setLayout(layout);

    StringTokenizer st = new StringTokenizer(parameters, "\7");
    String label;

    // Tokens are consumed in label/state pairs, and the count check drops a trailing unpaired
    // token. Because StringTokenizer skips empty tokens, an empty label shifts the pairing. E.g.
    // Red\71\7Blue\70 adds Red selected, then Blue.
    while (st.hasMoreTokens() && st.countTokens() >= 2) {
      label = st.nextToken();

      String state = st.nextToken();

      if (state.equals("1")) {
        addCheckbox(label, true);
      } else {
        addCheckbox(label, false);
      }
    }
  }


  public Checkbox getSelected() {
    return checkboxGroup.getSelectedCheckbox();
  }


  public Panel getPanel() {
    return panel;
  }


  public void addCheckbox(String label, boolean state) {
    constraints = new GridBagConstraints();
    constraints.gridx = 1;
    // Rows start at 1 and grow by one per call, so checkboxes stack in the order added.
    constraints.gridy = nextRow++;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.ipadx = 20;
    constraints.ipady = 0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(0, 0, 0, 0);
    Checkbox c = new Checkbox(label, checkboxGroup, state);
    layout.setConstraints(c, constraints);
    panel.add(c);
  }

}
