/*
 * Installs a new MirrorFXFilter on the shared FXContextManager and redraws its canvas, with the
 * work queued onto the AWT event thread.
 */
package renmevan.citra.modules.fxfilter.actions;

import java.awt.EventQueue;

import renmevan.citra.actions.AbstractCallableSystemAction;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxfilter.MirrorFXFilter;

import org.openide.util.NbBundle;

/**
 * The serial warning is suppressed because the action declares no serialVersionUID of its own.
 */
@SuppressWarnings("serial")
public class MirrorFXFilterAction extends AbstractCallableSystemAction {
    
    /** Creates a new instance of MirrorFXFilterAction */
    public MirrorFXFilterAction() {
        super();
    }
    
    public void performAction() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                MirrorFXFilter filter = new MirrorFXFilter(getName(), FXContextManager.getInstance());
                // The filter is set before render is called, so the redraw already uses it.
                FXContextManager.getInstance().setFilter(filter);
                FXContextManager.getInstance().getCanvas().render();
            }
        });
        
    }
    
    public String getName() {
        return NbBundle.getMessage(MirrorFXFilterAction.class, "CTL_MirrorFXFilterAction");
    }
    
}
