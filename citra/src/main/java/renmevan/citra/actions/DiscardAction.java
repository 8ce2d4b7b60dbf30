/*
 * Action that queues a discard on the shared FXContext's canvas onto the AWT event thread, which
 * reports progress around the renderer's discard, then clears the context's filter; name and icon
 * resource come from bundle keys.
 */
package renmevan.citra.actions;

import java.awt.EventQueue;

import renmevan.citra.canvas.FXContext;
import renmevan.citra.canvas.FXContextManager;

import org.openide.util.NbBundle;

public final class DiscardAction extends AbstractCallableSystemAction {

    public DiscardAction() {
    }

    public void performAction() {
        EventQueue.invokeLater(() -> {
            FXContext context = FXContextManager.getInstance();
            context.getCanvas().discard();
            context.setFilter(null);
        });
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(DiscardAction.class, "CTL_DiscardAction");
    }

    @Override
    protected String iconResource() {
        return NbBundle.getMessage(DiscardAction.class, "ICON_DiscardAction");
    }

}
