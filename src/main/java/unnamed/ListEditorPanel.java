/*
 * Wraps an AWT Panel that lets a user edit a list of strings: a multi-select list, a text field
 * below it, and Delete, Clear and Add buttons in a column to the right, with an optional title row
 * above. The object registers itself as the action listener of the text field and all three
 * buttons, and actionPerformed dispatches on the event source to the private handlers. Callers
 * reach the contents through getItems, addItems and clearItems.
 */
package unnamed;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ListEditorPanel implements ActionListener {
  public Panel panel = new Panel();
  public List list;
  public TextField textField;
  public Button deleteButton;
  public Button clearButton;
  public Button addButton;

  /**
   * Set only by the titled constructor; null otherwise.
   */
  public Label titleLabel;

  public Panel getPanel() {
    return panel;
  }

  public String[] getItems() {
    return list.getItems();
  }

  public void addItems(String items[]) {
    for (int i = 0; i < items.length; i++) {
      list.add(items[i]);
    }
  }

  public void clearItems() {
    if (list.getItemCount() > 0) {
      list.removeAll();
    }
  }

  public ListEditorPanel() {
    GridBagConstraints c;

    GridBagLayout layout = new GridBagLayout();
    panel.setLayout(layout);

    // Zero requests the default visible row count; true turns on multiple selection, which the
    // multi-item path in handleDelete depends on.
    list = new List(0, true);

    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 5;
    c.gridheight = 3;
    // Weight 10 vertically against 1 for the other rows gives the list most of any extra height;
    // the 20-pixel right inset keeps a gap before the button column.
    c.weightx = 4.0;
    c.weighty = 10.0;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(2, 2, 2, 20);
    layout.setConstraints(list, c);
    panel.add(list);

    textField = new TextField();
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 4;
    c.gridwidth = 5;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2, 2, 2, 20);
    layout.setConstraints(textField, c);
    panel.add(textField);

    // Only the label goes through Localizer; the action command stays fixed, though dispatch
    // compares the source object, not the command.
    deleteButton = new Button(Localizer.localize("30","Delete"));
    deleteButton.setActionCommand("Delete");
    c = new GridBagConstraints();
    c.gridx = 5;
    c.gridy = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(2, 2, 2, 2);
    layout.setConstraints(deleteButton, c);
    panel.add(deleteButton);

    clearButton = new Button(Localizer.localize("31","Clear"));
    clearButton.setActionCommand("Clear");
    c = new GridBagConstraints();
    c.gridx = 5;
    c.gridy = 2;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(2, 2, 2, 2);
    layout.setConstraints(clearButton, c);
    panel.add(clearButton);

    addButton = new Button(Localizer.localize("32","Add"));
    addButton.setActionCommand("Add");
    c = new GridBagConstraints();
    c.gridx = 5;
    c.gridy = 4;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(2, 2, 2, 2);
    layout.setConstraints(addButton, c);
    panel.add(addButton);

    textField.addActionListener(this);
    addButton.addActionListener(this);
    clearButton.addActionListener(this);
    deleteButton.addActionListener(this);
  }


  /**
   * Same arrangement as the no-argument constructor plus a title label across all six columns at
   * row 0. The list therefore moves to rows 1 to 3, and the text field and Add button move to row
   * 5; Delete and Clear keep rows 1 and 2.
   */
  public ListEditorPanel(String title) {
    GridBagConstraints c;

    GridBagLayout layout = new GridBagLayout();
    panel.setLayout(layout);

    titleLabel = new Label(title);
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 6;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2, 2, 2, 2);
    layout.setConstraints(titleLabel, c);
    panel.add(titleLabel);

    list = new List(0, true);

    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 5;
    c.gridheight = 3;
    c.weightx = 4.0;
    c.weighty = 10.0;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(2, 2, 2, 20);
    layout.setConstraints(list, c);
    panel.add(list);

    textField = new TextField();
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 5;
    c.gridwidth = 5;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2, 2, 2, 20);
    layout.setConstraints(textField, c);
    panel.add(textField);

    deleteButton = new Button(Localizer.localize("30","Delete"));
    deleteButton.setActionCommand("Delete");
    c = new GridBagConstraints();
    c.gridx = 5;
    c.gridy = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(2, 2, 2, 2);
    layout.setConstraints(deleteButton, c);
    panel.add(deleteButton);

    clearButton = new Button(Localizer.localize("31","Clear"));
    clearButton.setActionCommand("Clear");
    c = new GridBagConstraints();
    c.gridx = 5;
    c.gridy = 2;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(2, 2, 2, 2);
    layout.setConstraints(clearButton, c);
    panel.add(clearButton);

    addButton = new Button(Localizer.localize("32","Add"));
    addButton.setActionCommand("Add");
    c = new GridBagConstraints();
    c.gridx = 5;
    c.gridy = 5;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(2, 2, 2, 2);
    layout.setConstraints(addButton, c);
    panel.add(addButton);

    textField.addActionListener(this);
    addButton.addActionListener(this);
    clearButton.addActionListener(this);
    deleteButton.addActionListener(this);
  }


  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();

    // Compares identity with the four components created in the constructor; events from any other
    // source are ignored.
    if (source == textField) {
      handleEnter(e);
    } else if (source == addButton) {
      handleAdd(e);
    } else if (source == clearButton) {
      handleClear(e);
    } else if (source == deleteButton) {
      handleDelete(e);
    }
  }


  private void handleDelete(ActionEvent e) {
    // In a multiple-selection list getSelectedIndex returns -1 when none or several items are
    // selected, so a single selection is deleted directly.
    int index = list.getSelectedIndex();

    if (index < 0) {
      // No single selection: delete all selected items, shifting indexes
      // as earlier items are removed.
      int selectedIndexes[] = list.getSelectedIndexes();
      if (selectedIndexes.length >= 2) {
        for (int i = 0; i < selectedIndexes.length; i++) {
          // Indexes come in ascending order and each deletion shifts later items up by one, so the
          // i-th removal subtracts i: selected 1, 3, 4 deletes 1, then 3-1=2, then 4-2=2.
          list.delItem(selectedIndexes[i] - i);
        }
      } else {
        System.out.println("Nothing selected to delete.");
      }
    } else {
      list.delItem(index);
    }
  }


  private void handleClear(ActionEvent e) {
    clearItems();
  }


  private void handleAdd(ActionEvent e) {
    // Empty text adds nothing; the field is reset either way.
    if (textField.getText().equals("")) {
      textField.setText("");
    } else {
      list.addItem(textField.getText());
      textField.setText("");
    }
  }


  private void handleEnter(ActionEvent e) {
    // Enter adds the text as typed, including an empty string, unlike the Add button.
    list.addItem(textField.getText());
    textField.setText("");
  }

}
