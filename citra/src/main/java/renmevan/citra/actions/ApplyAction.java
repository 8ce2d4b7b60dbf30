/*
 * Action that, once the AWT event queue runs it, applies the current result on the shared
 * FXContext's canvas and then clears that context's filter; its name and icon resource are looked
 * up by key in the resource bundle.
 */
package renmevan.citra.actions;

import java.awt.EventQueue;

import renmevan.citra.canvas.FXContext;
import renmevan.citra.canvas.FXContextManager;

import org.openide.util.NbBundle;

public final class ApplyAction extends AbstractCallableSystemAction {

    public ApplyAction() {
    }

    public void performAction() {
        EventQueue.invokeLater(() -> {
            FXContext context = FXContextManager.getInstance();
            context.getCanvas().apply();
            context.setFilter(null);
        });
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ApplyAction.class, "CTL_ApplyAction");
    }

    @Override
    protected String iconResource() {
        return NbBundle.getMessage(ApplyAction.class, "ICON_ApplyAction");
    }

}
