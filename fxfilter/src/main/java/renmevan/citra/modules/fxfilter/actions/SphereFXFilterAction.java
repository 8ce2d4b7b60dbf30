/*
 * Sets a new SphereFXFilter named by the localized label as the shared FXContextManager's filter
 * and redraws the canvas, deferring both steps to the AWT event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.SphereFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class SphereFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of SphereFXFilterAction */
    public SphereFXFilterAction() {
        super();
    }
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Declared as the AbstractFXFilter base class, which SphereFXFilter must extend
                // for the assignment to compile.
                AbstractFXFilter filter = new SphereFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // Render follows the filter change, so the redraw already uses the new filter.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(SphereFXFilterAction.class, "CTL_SphereFXFilterAction");
    }
    
}
