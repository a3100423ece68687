/*
 * Callback interface through which TableEvent objects are delivered to handleTableEvent.
 */
package unnamed;

import java.util.EventListener;

public interface TableEventListener extends EventListener {
  public void handleTableEvent(TableEvent event);
}
