/*
 * Creates a VariableBlurFXFilter named by the localized label, sets it on the shared
 * FXContextManager and re-renders the canvas, with both steps queued onto the AWT event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.VariableBlurFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class VariableBlurFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of VariableBlurFXFilterAction */
    public VariableBlurFXFilterAction() {
        super();
    }
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Typed as the AbstractFXFilter base class, which VariableBlurFXFilter must extend
                // for this assignment to compile.
                AbstractFXFilter filter = new VariableBlurFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // Render comes only after setFilter, so the canvas is drawn with the new blur
                // filter installed.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(VariableBlurFXFilterAction.class, "CTL_VariableBlurFXFilterAction");
    }
    
}
