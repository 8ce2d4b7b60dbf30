/*
 * Builds a SparkleFXFilter, installs it on the FXContextManager singleton and re-renders the
 * canvas, with the work queued onto the event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.SparkleFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class SparkleFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of SparkleFXFilterAction */
    public SparkleFXFilterAction() {
        super();
    }
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A separate filter object is created on each invocation, given the localized name
                // and the manager.
                SparkleFXFilter filter = new SparkleFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // Comes after setFilter, so the canvas is drawn with the sparkle filter in place.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(SparkleFXFilterAction.class, "CTL_SparkleFXFilterAction");
    }
    
}
