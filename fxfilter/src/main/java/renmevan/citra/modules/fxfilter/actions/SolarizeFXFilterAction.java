/*
 * Replaces the FXContextManager's filter with a new SolarizeFXFilter and redraws its canvas, all
 * run later on the AWT event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.SolarizeFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class SolarizeFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of SolarizeFXFilterAction */
    public SolarizeFXFilterAction() {
        super();
    }
    
    public void performAction() {
        // invokeLater queues the task and returns immediately, so the change is not visible when
        // performAction returns.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                SolarizeFXFilter filter = new SolarizeFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        // NbBundle.getMessage throws MissingResourceException if this key is absent.
        return NbBundle.getMessage(SolarizeFXFilterAction.class, "CTL_SolarizeFXFilterAction");
    }
    
}
