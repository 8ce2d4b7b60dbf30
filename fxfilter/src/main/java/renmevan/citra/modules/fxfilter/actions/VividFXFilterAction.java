/*
 * Installs a new vivid filter as the shared context's current filter and redraws the canvas, both
 * on the AWT event thread; the filter takes the action's localized display name.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.VividFXFilter;

import org.openide.util.NbBundle;

public class VividFXFilterAction extends AbstractCallableSystemAction {
    
    public void performAction() {
        // invokeLater only queues this work, so performAction returns before the filter is set or
        // the canvas is redrawn.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                AbstractFXFilter filter = new VividFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                FXContextManager.getInstance().getCanvas().render();
            }   
        });
    }
    
    public String getName() {
        return NbBundle.getMessage(VividFXFilterAction.class, "CTL_VividFXFilterAction");
    }
}
