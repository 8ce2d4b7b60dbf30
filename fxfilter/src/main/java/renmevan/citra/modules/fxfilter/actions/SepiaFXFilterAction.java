/*
 * Builds a SepiaFXFilter named by the localized label, installs it on the shared FXContextManager
 * and re-renders the canvas, with the work queued onto the event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.SepiaFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class SepiaFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of SepiaFXFilterAction */
    public SepiaFXFilterAction() {
        super();
    }
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Typed as the AbstractFXFilter base class, which SepiaFXFilter must extend for
                // this assignment to compile.
                AbstractFXFilter filter = new SepiaFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // The redraw comes after the filter change so the new filter is in effect.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(SepiaFXFilterAction.class, "CTL_SepiaFXFilterAction");
    }
    
}
