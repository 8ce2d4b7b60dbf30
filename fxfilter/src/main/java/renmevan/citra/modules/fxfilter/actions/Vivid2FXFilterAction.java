/*
 * Installs a freshly built Vivid2FXFilter as the FXContextManager's filter and redraws the canvas,
 * deferring the work through invokeLater to the AWT event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.Vivid2FXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class Vivid2FXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of Vivid2FXFilterAction */
    public Vivid2FXFilterAction() {
        super();
    }
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Held through the AbstractFXFilter base type, which Vivid2FXFilter must extend
                // for this line to compile.
                AbstractFXFilter filter = new Vivid2FXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // Follows setFilter, so the redraw already uses the new filter.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(Vivid2FXFilterAction.class, "CTL_Vivid2FXFilterAction");
    }
    
}
