/*
 * Action that inverts the selection area of the shared context's canvas, deferring the call with
 * EventQueue.invokeLater so performAction returns before the selection changes. Its display name
 * and icon resource are read from the resource bundle under the CTL_ and ICON_ keys.
 */
package renmevan.citra.actions;

import java.awt.EventQueue;

import renmevan.citra.canvas.FXContext;
import renmevan.citra.canvas.FXContextManager;

import org.openide.util.NbBundle;

public final class InvertSelectionAction extends AbstractCallableSystemAction 
{

    public InvertSelectionAction() {
    }

    public void performAction() {
        EventQueue.invokeLater(() -> {
            FXContext context = FXContextManager.getInstance();
            context.getCanvas().getSelectionModel().invertSelectionArea();
        });
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(InvertSelectionAction.class, "CTL_InvertSelectionAction");
    }

    @Override
    protected String iconResource() {
        return NbBundle.getMessage(InvertSelectionAction.class, "ICON_InvertSelectionAction");
    }

}
