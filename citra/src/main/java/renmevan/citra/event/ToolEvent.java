package renmevan.citra.event;

import java.util.EventObject;

/**
 * Event fired by a tool when its state changes; the source is the tool.
 */
@SuppressWarnings("serial")
public class ToolEvent extends EventObject {

    public ToolEvent(Object source) {
        super(source);
    }
}
