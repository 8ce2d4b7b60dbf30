/*
 * Action that asks the user for an image file and opens it in the shared context. The chooser
 * comes from IOUtilities, is limited to files accepted by ImageFileFilter, and is parented to the
 * main window. The chosen file goes to IOUtilities.setUserDir before the open is queued onto the
 * AWT event thread, where any failure becomes an error dialog.
 */
package renmevan.citra.actions;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.JFileChooser;

import renmevan.citra.Application;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.io.ImageFileFilter;
import renmevan.citra.util.IOUtilities;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public final class OpenAction extends AbstractCallableSystemAction {

    public OpenAction() {

    }

    public void performAction() {
        ImageFileFilter filter = new ImageFileFilter();
        JFileChooser fc = IOUtilities.getFileChooser();
        fc.setFileFilter(filter);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int choice = fc.showOpenDialog(WindowManager.getDefault().getMainWindow());
        // Cancel, close or an error in the dialog ends the action without opening anything.
        if (choice != JFileChooser.APPROVE_OPTION) {
            return;
        }

        final File file = fc.getSelectedFile();
        IOUtilities.setUserDir(file);
        EventQueue.invokeLater(() -> {
            try {
                FXContextManager.getInstance().open(file);
            } catch (OutOfMemoryError ex) {
                String msg = Application.getMessage("MSG_OutOfMemoryError.Text");
                NotifyDescriptor nd = new NotifyDescriptor.Message(msg,
                                NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
            } catch (Exception ex) {
                NotifyDescriptor nd = new NotifyDescriptor.Message(ex.getMessage(),
                                NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
            }
        });
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(OpenAction.class, "CTL_OpenAction");
    }

    @Override
    protected String iconResource() {
        return NbBundle.getMessage(OpenAction.class, "ICON_OpenAction");
    }
}
