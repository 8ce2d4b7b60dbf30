package renmevan.citra.event;

/**
 * Empty implementation of ToolListener.
 */
public abstract class ToolAdapter implements ToolListener {

    public void stateChanged(ToolEvent evt) {
    }
}
