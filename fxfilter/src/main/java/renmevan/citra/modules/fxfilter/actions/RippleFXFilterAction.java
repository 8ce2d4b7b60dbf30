/*
 * Replaces the current FXContextManager filter with a new RippleFXFilter and redraws the canvas,
 * deferring both steps to the AWT event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.RippleFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class RippleFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of RippleFXFilterAction */
    public RippleFXFilterAction() {
        super();
    }
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Each run of the action builds a separate filter instance with the current
                // localized name.
                RippleFXFilter filter = new RippleFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // Render follows setFilter, so the canvas is drawn with the ripple filter already
                // installed.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(RippleFXFilterAction.class, "CTL_RippleFXFilterAction");
    }
    
}
