/*
 * Installs a new PinchFXFilter on the FXContextManager singleton and redraws the canvas, queued
 * through invokeLater onto the event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.PinchFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class PinchFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of PinchFXFilterAction */
    public PinchFXFilterAction() {
        super();
    }
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // getName() is the outer action's method, since the anonymous Runnable has none.
                PinchFXFilter filter = new PinchFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // Called only after the new filter is set, so the redraw uses it.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(PinchFXFilterAction.class, "CTL_PinchFXFilterAction");
    }
    
}
