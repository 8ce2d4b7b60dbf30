/*
 * Installs a new SwimFXFilter on the shared FXContextManager and asks its canvas to render, both
 * queued onto the AWT event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.SwimFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class SwimFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of SwimFXFilterAction */
    public SwimFXFilterAction() {
        super();
    }
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // getName() here is the outer action's method, since the anonymous Runnable has
                // none.
                SwimFXFilter filter = new SwimFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        // The bundle label found by this key also names the filter.
        return NbBundle.getMessage(SwimFXFilterAction.class, "CTL_SwimFXFilterAction");
    }
    
}
