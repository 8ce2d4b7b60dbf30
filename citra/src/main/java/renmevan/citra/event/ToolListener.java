/*
 * Event listener with one callback, stateChanged, that receives a ToolEvent.
 */
package renmevan.citra.event;

import java.util.EventListener;

public interface ToolListener extends EventListener {

    public void stateChanged(ToolEvent evt);
}
