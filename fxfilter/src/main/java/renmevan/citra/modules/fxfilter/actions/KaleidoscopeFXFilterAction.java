/*
 * Builds a KaleidoscopeFXFilter from the localized action name and the shared FXContextManager,
 * installs it as that manager's filter and redraws the canvas, all on the AWT event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.KaleidoscopeFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class KaleidoscopeFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of KaleidoscopeFXFilterAction */
    public KaleidoscopeFXFilterAction() {
        super();
    }
    
    public void performAction() {
        // invokeLater queues the work and returns at once, so the filter is only set after pending
        // AWT events are handled.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                KaleidoscopeFXFilter filter = new KaleidoscopeFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // Runs after setFilter, so the redraw happens with the new filter already
                // installed.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(KaleidoscopeFXFilterAction.class, "CTL_KaleidoscopeFXFilterAction");
    }
    
}
