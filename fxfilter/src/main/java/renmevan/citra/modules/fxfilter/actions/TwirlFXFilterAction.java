/*
 * Replaces the shared FXContextManager's filter with a fresh TwirlFXFilter and re-renders the
 * canvas, deferring the work to the event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.TwirlFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class TwirlFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of TwirlFXFilterAction */
    public TwirlFXFilterAction() {
        super();
    }
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A new filter object is created each time, taking the localized name and the
                // manager.
                TwirlFXFilter filter = new TwirlFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // The redraw follows the filter change, so the twirl filter is in effect.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(TwirlFXFilterAction.class, "CTL_TwirlFXFilterAction");
    }
    
}
