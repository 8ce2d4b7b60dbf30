/*
 * Creates a TransparencyFXFilter with the localized action name, makes it the FXContextManager's
 * current filter and redraws the canvas, with every step run later on the AWT event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.TransparencyFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class TransparencyFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of TransparencyFXFilterAction */
    public TransparencyFXFilterAction() {
        super();
    }
    
    public void performAction() {
        // Scheduling through invokeLater keeps the filter change and the redraw on the event
        // thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                TransparencyFXFilter filter = new TransparencyFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // Called only after setFilter, so rendering sees the transparency filter.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(TransparencyFXFilterAction.class, "CTL_TransparencyFXFilterAction");
    }
    
}
