/*
 * Queues three steps onto the AWT event thread: creating a water filter, installing it as the
 * shared context's filter, and redrawing the canvas.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.WaterFXFilter;

import org.openide.util.NbBundle;

public class WaterFXFilterAction extends AbstractCallableSystemAction {
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                WaterFXFilter filter = new WaterFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // This must come after setFilter, or the redraw would still use the filter that
                // was installed before.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
    }

    public String getName() {
        return NbBundle.getMessage(WaterFXFilterAction.class, "CTL_WaterFXFilterAction");
    }
}
