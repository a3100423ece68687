package unnamed;

import java.awt.Component;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Holds one child placed by hand inside a table cell.
 */
public class SingleComponentPanel extends Panel {
  public Component component;

  public SingleComponentPanel() {
    setLayout(null);  // get full control of component
  }


  public void setComponent(Component comp) {
    // Each call adds another child. The field only tracks the latest one.
    super.add(comp);
    component = comp;
  }


  public Component getComponent() {
    return component;
  }


  // when only 1 component.
  public void layoutComponent(Rectangle bounds, Rectangle cellbounds) {
    // Set the component bounds relative to the cell.
    component.setBounds(bounds.x - cellbounds.x, bounds.y - cellbounds.y, bounds.width,
                        bounds.height);
    // The panel sits at the cell origin. With bounds at (110,50) and the cell at (100,40), the
    // child lands at (10,10). A component must be set first.
    setBounds(cellbounds.x, cellbounds.y, cellbounds.width, cellbounds.height);
  }
}
