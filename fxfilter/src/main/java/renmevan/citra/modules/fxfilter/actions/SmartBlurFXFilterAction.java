/*
 * Creates a SmartBlurFXFilter with the localized action name, makes it the shared
 * FXContextManager's filter and re-renders the canvas, the work being deferred to the AWT event
 * thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.SmartBlurFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class SmartBlurFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of SmartBlurFXFilterAction */
    public SmartBlurFXFilterAction() {
        super();
    }
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Held through the AbstractFXFilter base type, which SmartBlurFXFilter must extend
                // for this line to compile.
                AbstractFXFilter filter = new SmartBlurFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                // Render is called only once the new filter has been set.
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(SmartBlurFXFilterAction.class, "CTL_SmartBlurFXFilterAction");
    }
    
}
