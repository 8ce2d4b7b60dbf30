/*
 * Performing the action installs a new GammaFXFilter in the shared FXContextManager and re-renders
 * the canvas it holds. This work is queued on the AWT event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.GammaFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class GammaFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of GammaFXFilterAction */
    public GammaFXFilterAction() {
        super();
    }
    
    public void performAction() {
        // Because the work is posted to the event queue, the caller returns at once. The filter
        // must be in place before render is asked to redraw.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                GammaFXFilter filter = new GammaFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    /**
     * The localized label comes from the bundle key and is also handed to the filter as its name.
     */
    public String getName() {
        return NbBundle.getMessage(GammaFXFilterAction.class, "CTL_GammaFXFilterAction");
    }
    
}
