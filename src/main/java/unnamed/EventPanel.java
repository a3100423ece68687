/*
 * Lays out one detail of an event per row on a GridBagLayout panel and lets callers fill the rows
 * through one setter per detail. The constructor must run first, because it builds every field the
 * setters write to. Callers place the panel from getPanel and then call the setters. Each field id
 * doubles as the grid row, so the rows appear in id order.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;

/**
 * The details of one event, one labelled read-only row per detail in the order of the field ids
 * DetailsReader receives (0 to 13). The description (11) may hold several lines, so it gets a
 * text area.
 */
public class EventPanel {
    public Panel panel;
    public GridBagLayout layout;
    /**
     * Indexed by field id; addField fills slots 0 to 13, so each setter's slot is set by the time
     * the constructor returns.
     */
    public TextComponent fields[] = new TextComponent[14];

    public EventPanel() {
        panel = new Panel();
        layout = new GridBagLayout();
        panel.setLayout(layout);
        addField(0, Localizer.localize("9", "Name"));
        addField(1, Localizer.localize("10", "Severity"));
        addField(2, Localizer.localize("11", "Sources"));
        addField(3, Localizer.localize("12", "Event ID"));
        addField(4, Localizer.localize("13", "Event ID (numeric)"));
        addField(5, Localizer.localize("14", "Generic Trap"));
        addField(6, Localizer.localize("15", "Specific Trap Number"));
        addField(7, Localizer.localize("16", "Specific Trap (hex)"));
        addField(8, Localizer.localize("17", "Enterprise ID"));
        addField(9, Localizer.localize("18", "Enterprise ID (numeric)"));
        addField(10, Localizer.localize("19", "Object ID"));
        addField(11, Localizer.localize("20", "Description"));
        addField(12, Localizer.localize("21", "UUID"));
        addField(13, Localizer.localize("22", "Category"));
    }

    public Panel getPanel() {
        return panel;
    }

    /**
     * Adds the label in column 0 and the field in column 1 of row id. Only the description area
     * takes the spare height.
     */
    private void addField(int id, String description) {
        // A fresh constraints object per row, so weighty and fill from the description row cannot
        // leak into later rows.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = id;
        // NORTHWEST keeps a label level with the first line of its field.
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(2, 2, 2, 2);
        Label label = new Label(description);
        layout.setConstraints(label, constraints);
        panel.add(label);
        // Reusing the same constraints for the field is fine because GridBagLayout.setConstraints
        // stores a copy, so the label keeps gridx 0.
        constraints.gridx = 1;
        // Only column 1 gets horizontal weight, so the label column stays at its widest label and
        // the fields stretch.
        constraints.weightx = 1.0;
        if (id == 11) {
            // Without a horizontal scroll bar an AWT TextArea wraps long lines; 8 rows by 60
            // columns sets its preferred size.
            fields[id] = new TextArea("", 8, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
            constraints.weighty = 1.0;
            constraints.fill = GridBagConstraints.BOTH;
        } else {
            fields[id] = new TextField(60);
            constraints.fill = GridBagConstraints.HORIZONTAL;
        }
        // Read-only: the form shows values and nothing is read back from it.
        fields[id].setEditable(false);
        layout.setConstraints(fields[id], constraints);
        panel.add(fields[id]);
    }

    public void setEventName(String s) {
        fields[0].setText(s);
    }

    public void setSeverity(String s) {
        fields[1].setText(s);
    }

    public void setSources(String s) {
        fields[2].setText(s);
    }

    public void setEventId(String s) {
        fields[3].setText(s);
    }

    public void setNumericEventId(String s) {
        fields[4].setText(s);
    }

    public void setGenericTrapName(String s) {
        fields[5].setText(s);
    }

    public void setSpecificTrapNumber(String s) {
        fields[6].setText(s);
    }

    public void setSpecificTrapHex(String s) {
        fields[7].setText(s);
    }

    public void setEnterpriseId(String s) {
        fields[8].setText(s);
    }

    public void setEnterpriseIdNumeric(String s) {
        fields[9].setText(s);
    }

    public void setObjectId(String s) {
        fields[10].setText(s);
    }

    public void setEventDescription(String s) {
        // Slot 11 is the multi-line text area, so a description with line breaks keeps them.
        fields[11].setText(s);
    }

    public void setEventUuid(String s) {
        fields[12].setText(s);
    }

    public void setEventCategory(String s) {
        fields[13].setText(s);
    }
}
