/*
 * Builds a top-level confirmation window in one GridBagLayout panel: a caller-supplied component
 * on top, a row of optional buttons (OK, Apply, Cancel, Describe, Help) below it, and optionally a
 * "show again" checkbox between them. The constructor records which buttons are wanted, and
 * buildLayout creates only those. Each present button gets the next column starting at 1, and
 * buildLayout computes span, which the content and the checkbox use as their width. Callers attach
 * one ActionListener to all present buttons with addButtonListener and tell the buttons apart by
 * their fixed action commands. isShowAgain reports the checkbox state that itemStateChanged keeps.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Confirmation dialog box class.
 */
public class ConfirmDialog extends Frame implements ItemListener {

    public Panel panel;

    public Button okButton;
    /**
     * Each hasX flag decides whether that button is created and whether its getter and setter do
     * anything. The matching xIndex is the button's grid column; buildLayout replaces the initial
     * values 1 to 5 for the buttons that are present.
     */
    public boolean hasOk = false;
    public int okIndex = 1;

    public Button applyButton;
    public boolean hasApply = false;
    public int applyIndex = 2;

    public Button cancelButton;
    public boolean hasCancel = false;
    public int cancelIndex = 3;

    public Button describeButton;
    public boolean hasDescribe = false;
    public int describeIndex = 4;

    public Button helpButton;
    public boolean hasHelp = false;
    public int helpIndex = 5;

    /**
     * row is the checkbox row, and also the button row when there is no checkbox. span ends up one
     * more than the number of present buttons; for example, OK and Cancel alone give span 3.
     */
    public int row = 5;
    public int span = 5;

    public Checkbox showAgainBox;
    public boolean hasShowAgain = false;
    /**
     * Starts true, seeds the checkbox's initial state, and afterwards follows the checkbox through
     * itemStateChanged.
     */
    public boolean showAgain = true;

    public Component content;
    public GridBagLayout layout;
    /**
     * Scratch constraints object: each placing method replaces it with a fresh one, so values
     * never carry over from one component to the next.
     */
    public GridBagConstraints constraints;

    /**
     * Only events from the current checkbox change showAgain; events from any other source are
     * ignored.
     */
    public void itemStateChanged(ItemEvent evt) {
        if (evt.getSource() == showAgainBox) {
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                showAgain = true;
            }
            if (evt.getStateChange() == ItemEvent.DESELECTED) {
                showAgain = false;
            }
        }
    }

    /**
     * Adds the listener only to buttons that exist at the time of the call; a button installed
     * later through a setter does not receive it.
     */
    public void addButtonListener(ActionListener listen) {
        if (hasOk) okButton.addActionListener(listen);
        if (hasApply) applyButton.addActionListener(listen);
        if (hasCancel) cancelButton.addActionListener(listen);
        if (hasDescribe) describeButton.addActionListener(listen);
        if (hasHelp) helpButton.addActionListener(listen);
    }

    public ConfirmDialog(Component content,
        boolean Ok, boolean Apply, boolean Cancel,
        boolean Describe, boolean Help,
        boolean ShowAgain) {
        hasOk = Ok;
        hasApply = Apply;
        hasCancel = Cancel;
        hasDescribe = Describe;
        hasHelp = Help;
        hasShowAgain = ShowAgain;
        buildLayout(content);
        setSize(400,300);
        // Closing the window only hides it through DFWAdapter, so the same dialog can be shown
        // again with its state intact.
        addWindowListener(new DFWAdapter());
        setBackground(Color.lightGray);
    }

    /**
     * Window adapter that makes the window disappear.
     */
    class DFWAdapter extends WindowAdapter {
        public void windowClosing(WindowEvent evt) {
            setVisible(false);
        }
    }

    /**
     * Buttons are created and placed in the fixed order OK, Apply, Cancel, Describe, Help, so
     * column numbers follow that order. For example, Apply and Help alone give applyIndex 1,
     * helpIndex 2 and span 3.
     */
    private void buildLayout(Component _content) {
        layout = new GridBagLayout();

        panel = new Panel();
        panel.setLayout(layout);

        setLayout(new BorderLayout());
        add("Center", panel);

        Button button = null;
        int i = 1;
        if (hasOk) {
            button = new Button(Localizer.localize("25", "OK"));
            // The action command stays the fixed English word whatever label Localizer returns, so
            // listeners can compare commands without depending on the visible label.
            button.setActionCommand("Ok");
            okIndex = i;
            i++;
            setOkButton(button);
        }
        if (hasApply) {
            button = new Button(Localizer.localize("26", "Apply"));
            button.setActionCommand("Apply");
            applyIndex = i;
            i++;
            setApplyButton(button);
        }
        if (hasCancel) {
            button = new Button(Localizer.localize("27", "Cancel"));
            button.setActionCommand("Cancel");
            cancelIndex = i;
            i++;
            setCancelButton(button);
        }
        if (hasDescribe) {
            button = new Button(Localizer.localize("28", "Describe"));
            button.setActionCommand("Describe");
            describeIndex = i;
            i++;
            setDescribeButton(button);
        }
        if (hasHelp) {
            button = new Button(Localizer.localize("29", "Help"));
            button.setActionCommand("Help");
            helpIndex = i;
            i++;
            setHelpButton(button);
        }
        // span must be final before setShowAgainBox and setContent run, because both use it as
        // their gridwidth.
        span = i;

        if (hasShowAgain) {
			setShowAgainBox(new Checkbox(Localizer.localize("75", "Show this dialog again this session."), showAgain));
		}

        setContent(_content);
    }

    /**
     * Set the dialog's content panel.
     */
    public void setContent(Component _content) {
        // The old content is removed first so that only one content component occupies the top
        // area; panel and layout must already exist, which buildLayout ensures.
        if (content != null) panel.remove(content);
        constraints = new GridBagConstraints();

        content = _content;
        constraints.gridx = 1;
        constraints.gridy = 1;
        // The content covers rows 1 to 4. With weighty 7 against 1 for every other component, it
        // takes most of the extra vertical space.
        constraints.gridwidth = span;
        constraints.gridheight = 4;
        constraints.weightx = 1.0;
        constraints.weighty = 7.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(2,2,2,2);
        layout.setConstraints(content, constraints);
        panel.add(content);
        panel.validate();
    }

    /**
     * Retrieve the Ok button if present.
     */
    public Button getOkButton() {
        return (hasOk) ? okButton : null;
    }

    /**
     * Set the Ok button.
     */
    public void setOkButton(Button _okButton) {
        // A setter for a button that was not requested in the constructor does nothing, so the
        // matching getter keeps returning null.
        if (!hasOk) return;
        if (okButton != null) panel.remove(okButton);
        okButton = _okButton;
        constraints = new GridBagConstraints();
        constraints.gridx = okIndex;
        // Buttons go on row 6 when the checkbox occupies row 5; otherwise they sit on row 5
        // directly under the content.
        if (hasShowAgain)
            constraints.gridy = row + 1;
        else
            constraints.gridy = row;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        // fill NONE keeps each button at its preferred size inside its cell.
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(2,2,2,2);
        layout.setConstraints(okButton, constraints);
        panel.add(okButton);
        panel.validate();
    }

    /**
     * Retrieve the Apply button if present.
     */
    public Button getApplyButton() {
        return (hasApply) ? applyButton : null;
    }

    /**
     * Set the Apply button.
     */
    public void setApplyButton(Button _applyButton) {
        if (!hasApply) return;
        if (applyButton != null) panel.remove(applyButton);
        applyButton = _applyButton;
        constraints = new GridBagConstraints();
        constraints.gridx = applyIndex;
        if (hasShowAgain)
            constraints.gridy = row + 1;
        else
            constraints.gridy = row;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(2,2,2,2);
        layout.setConstraints(applyButton, constraints);
        panel.add(applyButton);
        panel.validate();
    }

    /**
     * Retrieve the Cancel button if present.
     */
    public Button getCancelButton() {
        return (hasCancel) ? cancelButton : null;
    }

    /**
     * Set the Cancel button.
     */
    public void setCancelButton(Button _cancelButton) {
        if (!hasCancel) return;
        if (cancelButton != null) panel.remove(cancelButton);
        cancelButton = _cancelButton;
        constraints = new GridBagConstraints();
        constraints.gridx = cancelIndex;
        if (hasShowAgain)
            constraints.gridy = row + 1;
        else
            constraints.gridy = row;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(2,2,2,2);
        layout.setConstraints(cancelButton, constraints);
        panel.add(cancelButton);
        panel.validate();
    }

    /**
     * Retrieve the Describe button if present.
     */
    public Button getDescribeButton() {
        return (hasDescribe) ? describeButton : null;
    }

    /**
     * Set the Describe button.
     */
    public void setDescribeButton(Button _describeButton) {
        if (! hasDescribe) return;
        if (describeButton != null) panel.remove(describeButton);
        describeButton = _describeButton;
        constraints = new GridBagConstraints();
        constraints.gridx = describeIndex;
        if (hasShowAgain)
            constraints.gridy = row + 1;
        else
            constraints.gridy = row;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(2,2,2,2);
        layout.setConstraints(describeButton, constraints);
        panel.add(describeButton);
        panel.validate();
    }

    /**
     * Retrieve the Help button if present.
     */
    public Button getHelpButton() {
        return (hasHelp) ? helpButton : null;
    }

    /**
     * Set the Help button.
     */
    public void setHelpButton(Button _helpButton) {
        if (! hasHelp) return;
        if (helpButton != null) panel.remove(helpButton);
        helpButton = _helpButton;
        constraints = new GridBagConstraints();
        constraints.gridx = helpIndex;
        if (hasShowAgain)
            constraints.gridy = row + 1;
        else
            constraints.gridy = row;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(2,2,2,2);
        layout.setConstraints(helpButton, constraints);
        panel.add(helpButton);
        panel.validate();
    }

    /**
     * Set the Show Again checkbox.
     */
    public void setShowAgainBox(Checkbox _showAgainBox) {
        if (! hasShowAgain) return;
        if (showAgainBox != null) {
        	panel.remove(showAgainBox);
        	// The old checkbox's listener is detached so that box can no longer change showAgain.
        	showAgainBox.removeItemListener(this);
        }
        showAgainBox = _showAgainBox;
        showAgainBox.addItemListener(this);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = row;
        constraints.gridwidth = span;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.NONE;
        // The checkbox is left-aligned across the full span, with a slightly wider left inset than
        // the buttons.
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(1,4,1,2);
        layout.setConstraints(showAgainBox, constraints);
        panel.add(showAgainBox);
        panel.validate();
    }

	public boolean isShowAgain() {
		return showAgain;
	}
}
