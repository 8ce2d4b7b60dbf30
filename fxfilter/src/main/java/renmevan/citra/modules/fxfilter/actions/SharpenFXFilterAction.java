/*
 * Sets a new SharpenFXFilter as the FXContextManager's filter and asks its canvas to render, both
 * inside a task run later on the AWT event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.SharpenFXFilter;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class SharpenFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of SharpenFXFilterAction */
    public SharpenFXFilterAction() {
        super();
    }
    
    public void performAction() {
        // performAction only schedules this task and returns before the filter is changed.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                SharpenFXFilter filter = new SharpenFXFilter(getName(), FXContextManager.getInstance());
                FXContextManager.getInstance().setFilter(filter);
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    /**
     * Looks up the label by this key, which also becomes the filter's name.
     */
    public String getName() {
        return NbBundle.getMessage(SharpenFXFilterAction.class, "CTL_SharpenFXFilterAction");
    }
    
}
