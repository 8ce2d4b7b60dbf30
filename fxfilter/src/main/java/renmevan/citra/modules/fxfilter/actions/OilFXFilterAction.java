/*
 * Sets a freshly built OilFXFilter on the shared FXContextManager and asks its canvas to render,
 * with the work run later on the event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.OilFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class OilFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of OilFXFilterAction */
    public OilFXFilterAction() {
        super();
    }
    
    /**
     * Returns before the filter is applied, since the body is only scheduled with invokeLater.
     */
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                OilFXFilter filter = new OilFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // Follows setFilter, so rendering sees the oil filter in place.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(OilFXFilterAction.class, "CTL_OilFXFilterAction");
    }
    
}
