/*
 * Creates a RaysFXFilter, makes it the shared FXContextManager's filter and re-renders the canvas,
 * all inside a task run later on the AWT event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.RaysFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class RaysFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of RaysFXFilterAction */
    public RaysFXFilterAction() {
        super();
    }
    
    public void performAction() {
        // Scheduling with invokeLater keeps the filter change and redraw on the event thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                RaysFXFilter filter = new RaysFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    /**
     * The localized label doubles as the filter's name passed to its constructor.
     */
    public String getName() {
        return NbBundle.getMessage(RaysFXFilterAction.class, "CTL_RaysFXFilterAction");
    }
    
}
