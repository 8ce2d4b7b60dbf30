/*
 * Action that queues saveCopy on the shared FXContextManager instance onto the AWT event thread,
 * so the call runs after performAction returns; name and icon resource come from the resource
 * bundle.
 */
package renmevan.citra.actions;

import java.awt.EventQueue;

import renmevan.citra.canvas.FXContextManager;

import org.openide.util.NbBundle;

public final class SaveCopyAction extends AbstractCallableSystemAction 
{

    public SaveCopyAction() {
    }

    public void performAction() {
        EventQueue.invokeLater(() -> {
            FXContextManager.getInstance().saveCopy();
        });
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(SaveCopyAction.class, "CTL_SaveCopyAction");
    }

    @Override
    protected String iconResource() {
        return NbBundle.getMessage(SaveCopyAction.class, "ICON_SaveCopyAction");
    }

}
