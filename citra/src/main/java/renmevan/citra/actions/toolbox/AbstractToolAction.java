/*
 * Action that hands its tool to the shared context; the tool stays null unless a subclass sets it,
 * and null ends the context's current tool.
 */
package renmevan.citra.actions.toolbox;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.canvas.tool.FXTool;

/**
 * Action that makes its tool the tool of the context.
 */
@SuppressWarnings("serial")
public abstract class AbstractToolAction extends AbstractCallableSystemAction {

    protected FXTool tool;

    public void performAction() {
        // The switch is queued on the event dispatch thread, where the context is used.
        EventQueue.invokeLater(() -> {
            FXContextManager.getInstance().setTool(tool);
        });
    }
}
