/*
 * Replaces the FXContextManager's current filter with a new NoiseFXFilter and re-renders the
 * canvas, doing both on the AWT event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.NoiseFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class NoiseFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of NoiseFXFilterAction */
    public NoiseFXFilterAction() {
        super();
    }
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A new filter object is built on every invocation; earlier instances are not
                // reused here.
                NoiseFXFilter filter = new NoiseFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        // The label comes from the class's resource bundle under this key and also names the
        // filter.
        return NbBundle.getMessage(NoiseFXFilterAction.class, "CTL_NoiseFXFilterAction");
    }
    
}
