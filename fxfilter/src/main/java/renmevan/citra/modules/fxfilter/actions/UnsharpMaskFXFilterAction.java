/*
 * Builds an UnsharpMaskFXFilter, installs it as the FXContextManager singleton's filter and
 * redraws its canvas, all inside a task that invokeLater runs on the AWT event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.UnsharpMaskFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class UnsharpMaskFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of UnsharpMaskFXFilterAction */
    public UnsharpMaskFXFilterAction() {
        super();
    }
    
    public void performAction() {
        // performAction returns once the task is queued, before the filter is changed.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                UnsharpMaskFXFilter filter = new UnsharpMaskFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        // NbBundle.getMessage throws MissingResourceException if the bundle lacks this key.
        return NbBundle.getMessage(UnsharpMaskFXFilterAction.class, "CTL_UnsharpMaskFXFilterAction");
    }
    
}
