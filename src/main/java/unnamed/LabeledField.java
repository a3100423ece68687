/*
 * Builds a panel with a multi-line label above an 80-column text field, using a GridBagLayout.
 * Both constructors create the panel and its layout before layoutFields, which adds both
 * components to them; the field starts empty unless contents are given. Callers place the pair
 * with getPanel and read or change the text through getField.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;

public class LabeledField {
    public Panel panel;
    public TextField field;
    public MultiLineCanvas label;
    public GridBagLayout layout;

    public LabeledField(String description) {
        panel = new Panel();
        layout = new GridBagLayout();
        panel.setLayout(layout);
        layoutFields(description, null);
    }

    public LabeledField(String description, String contents) {
        panel = new Panel();
        layout = new GridBagLayout();
        panel.setLayout(layout);
        layoutFields(description, contents);
    }

    public TextField getField() {
        return field;
    }

    public Panel getPanel() {
        return panel;
    }

    /**
     * The label goes in row 1 and the field in row 2 of the same column, each with a 2-pixel inset
     * on every side.
     */
    private void layoutFields(String description, String contents) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        // The label stretches both ways and is anchored left.
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(2, 2, 2, 2);
        label = new MultiLineCanvas(description);
        layout.setConstraints(label, constraints);
        panel.add(label);
        // New constraints, so nothing set for the label carries over to the field.
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.anchor = GridBagConstraints.WEST;
        // Without fill, the field keeps its 80-column preferred width instead of stretching.
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(2, 2, 2, 2);
        if (contents == null)
            field = new TextField(80);
        else
            field = new TextField(contents, 80);
        layout.setConstraints(field, constraints);
        panel.add(field);
    }
}
