/*
 * Installs a fresh ShatterFXFilter on the shared FXContextManager and redraws the canvas, with
 * both steps queued onto the event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.ShatterFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class ShatterFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of ShatterFXFilterAction */
    public ShatterFXFilterAction() {
        super();
    }
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // getName() resolves to the enclosing action, because the anonymous Runnable
                // declares no such method.
                ShatterFXFilter filter = new ShatterFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // Runs after setFilter, so the redraw uses the shatter filter.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(ShatterFXFilterAction.class, "CTL_ShatterFXFilterAction");
    }
    
}
