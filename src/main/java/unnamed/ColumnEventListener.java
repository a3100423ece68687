/*
 * Callback interface delivering column events to handleColumnEvent as TreeRowEvent objects.
 */
package unnamed;

import java.util.EventListener;

public interface ColumnEventListener
    extends EventListener
{
   public void handleColumnEvent(TreeRowEvent event);

}
