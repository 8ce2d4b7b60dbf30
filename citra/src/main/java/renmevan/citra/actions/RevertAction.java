/*
 * Action that queues a revert on the shared FXContextManager instance onto the AWT event thread;
 * it supplies only a bundle-based name and overrides no icon resource.
 */
package renmevan.citra.actions;

import java.awt.EventQueue;

import renmevan.citra.canvas.FXContextManager;

import org.openide.util.NbBundle;

public final class RevertAction extends AbstractCallableSystemAction {

    public RevertAction() {
    }

    public void performAction() {
        EventQueue.invokeLater(() -> {
            FXContextManager.getInstance().revert();
        });
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(RevertAction.class, "CTL_RevertAction");
    }

}
