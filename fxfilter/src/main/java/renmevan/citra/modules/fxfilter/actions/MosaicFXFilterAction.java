/*
 * Queues onto the event thread the creation of a MosaicFXFilter, its installation as the
 * FXContextManager filter and a canvas redraw.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.MosaicFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class MosaicFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of MosaicFXFilterAction */
    public MosaicFXFilterAction() {
        // The action keeps no state of its own; all setup comes from AbstractCallableSystemAction.
        super();
    }
    
    public void performAction() {
        // The Runnable runs later on the AWT event thread, not inside the caller of performAction.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                MosaicFXFilter filter = new MosaicFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(MosaicFXFilterAction.class, "CTL_MosaicFXFilterAction");
    }
    
}
