/*
 * Builds a PerspectiveFXFilter with the localized action name and sets it as the shared
 * FXContextManager's filter, the work being queued onto the AWT event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.PerspectiveFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class PerspectiveFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of PerspectiveFXFilterAction */
    public PerspectiveFXFilterAction() {
        super();
    }
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The filter gets both the display name and the manager instance it is installed
                // into.
                PerspectiveFXFilter filter = new PerspectiveFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
            }
        });
        
    }
    
    public String getName() {
        // Looks up the label by this key; a missing key makes NbBundle throw
        // MissingResourceException.
        return NbBundle.getMessage(PerspectiveFXFilterAction.class, "CTL_PerspectiveFXFilterAction");
    }
    
}
