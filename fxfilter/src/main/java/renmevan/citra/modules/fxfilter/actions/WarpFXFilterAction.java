/*
 * Replaces the shared context's filter with a new warp filter and redraws the canvas; the work is
 * queued onto the AWT event thread, so performAction returns before it happens.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.WarpFXFilter;

import org.openide.util.NbBundle;

public class WarpFXFilterAction extends AbstractCallableSystemAction {
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A new filter is built on every run, with the localized name from getName and the
                // same context singleton that it is then installed into.
                WarpFXFilter filter = new WarpFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // Rendered with the new filter, so the result of an earlier one does not stay.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
    }    
    
    public String getName() {
        return NbBundle.getMessage(WarpFXFilterAction.class, "CTL_WarpFXFilterAction");
    }
}
