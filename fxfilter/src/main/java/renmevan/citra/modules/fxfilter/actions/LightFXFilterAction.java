package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.LightFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class LightFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of LightFXFilterAction */
    public LightFXFilterAction() {
        super();
    }
    
    /**
     * Defers to the event dispatch thread. The filter is built and installed there after the
     * current event.
     */
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A fresh filter is made each time, named with this action's label.
                LightFXFilter filter = new LightFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // Rendered with the new filter, so the result of an earlier one does not stay.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(LightFXFilterAction.class, "CTL_LightFXFilterAction");
    }
    
}
