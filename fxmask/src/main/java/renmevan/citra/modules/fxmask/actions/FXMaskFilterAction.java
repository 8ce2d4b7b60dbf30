/*
 * Menu action that builds an FXMaskFilter, named after the action's localized label, on the Swing
 * event thread. It installs the filter in the shared FXContextManager and re-renders the canvas.
 */
package renmevan.citra.modules.fxmask.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxmask.FXMaskFilter;

import org.openide.util.NbBundle;

/**
 * FX Mask Filter Action
 */
public class FXMaskFilterAction extends AbstractCallableSystemAction {

    @Override
    public void performAction() {
        // The work is queued, so performAction returns before the filter is set.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                FXMaskFilter filter = new FXMaskFilter(
                        FXMaskFilterAction.this.getName(),
                        FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // Rendered with the new filter, so the result of an earlier one does not stay.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
    }

    @Override
    public String getName() {
        // The label is read from the package's Bundle resources under this key.
        return NbBundle.getMessage(FXMaskFilterAction.class, "CTL_FXMaskFilterAction");
    }
}
