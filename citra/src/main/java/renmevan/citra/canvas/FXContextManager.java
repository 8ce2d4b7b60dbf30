package renmevan.citra.canvas;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Paint;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

import renmevan.citra.Application;
import renmevan.citra.canvas.tool.FXTool;
import renmevan.citra.event.ProgressEvent;
import renmevan.citra.event.ProgressListener;
import renmevan.citra.util.IOUtilities;
import renmevan.citra.util.ImageUtilities;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.windows.WindowManager;

/**
 * The one context of the application. It holds the canvas, the active filter and the active
 * tool, and opens, reverts and saves the image. Used on the event dispatch thread.
 */
public class FXContextManager implements FXContext, ProgressListener {

    public static final String FILTER_PROPERTY = "filter";

    private static FXContextManager instance;

    protected FXCanvas canvas;
    protected AbstractFXFilter filter;
    protected FXTool tool;
    protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    protected FXContextManager() {
        canvas = new FXCanvas();
        canvas.setContext(this);
        canvas.addProgressListener(this);
        // the canvas takes the focus on a click, so that Escape reaches it
        canvas.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                canvas.requestFocusInWindow();
            }
        });
    }

    public static synchronized FXContextManager getInstance() {
        if (instance == null) {
            instance = new FXContextManager();
        }
        return instance;
    }

    public FXCanvas getCanvas() {
        return canvas;
    }

    public AbstractFXFilter getFilter() {
        return filter;
    }

    public void setFilter(AbstractFXFilter filter) {
        // effects need an image
        if (filter != null && canvas.getRenderedImage() == null) {
            return;
        }
        AbstractFXFilter old = this.filter;
        this.filter = filter;
        canvas.setFilterOp(filter == null ? null : filter.getFilterOp());
        changeSupport.firePropertyChange(FILTER_PROPERTY, old, filter);
        setTool(filter == null ? null : filter.getTool());
    }

    public FXTool getTool() {
        return tool;
    }

    public void setTool(FXTool tool) {
        if (tool != null && canvas.getRenderedImage() == null) {
            return;
        }
        if (this.tool != null) {
            this.tool.endTool();
        }
        this.tool = tool;
        if (tool != null) {
            tool.startTool(canvas);
        }
        canvas.repaint();
    }

    public Paint getSelectionStrokePaint1() {
        return Color.BLACK;
    }

    public Paint getSelectionStrokePaint2() {
        return Color.WHITE;
    }

    public Paint getToolOverlayStrokePaint() {
        return Color.RED;
    }

    /**
     * Opens the image file; the active filter ends and the selection is cleared.
     *
     * @throws IOException when the file is not an image; the current image stays
     */
    public void open(File file) throws IOException {
        if (!ImageUtilities.isFileImage(file)) {
            throw new IOException(MessageFormat.format(
                    Application.getMessage("MSG_InvalidImageFile.Text"), file.getName()));
        }
        load(file);
    }

    /** Reads the image again from its file; what was applied since is gone. */
    public void revert() {
        File file = canvas.getImageFile();
        if (file != null) {
            load(file);
        }
    }

    /** Ends the filter, clears the selection and renders the file as the new image. */
    protected void load(File file) {
        setFilter(null);
        canvas.getSelectionModel().setSelectionArea(null);
        canvas.setImageFile(file, true);
        canvas.render();
    }

    /** Asks for a file and saves a copy of the image as shown. */
    public void saveCopy() {
        if (canvas.getRenderedImage() == null) {
            return;
        }
        JFileChooser fc = IOUtilities.getFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (fc.showSaveDialog(WindowManager.getDefault().getMainWindow())
                != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = fc.getSelectedFile();
        IOUtilities.setUserDir(file);
        try {
            saveCopy(file);
        } catch (IOException ex) {
            notifyError(ex.getMessage());
        }
    }

    /**
     * Writes the image as shown in the format of the file's extension, png when it has none.
     */
    public void saveCopy(File file) throws IOException {
        BufferedImage image = canvas.getRenderedImage();
        String name = file.getName();
        int i = name.lastIndexOf('.');
        String format = i > 0 ? name.substring(i + 1).toLowerCase(Locale.ENGLISH) : "png";
        if (ImageIO.write(image, format, file)) {
            return;
        }
        // formats without alpha, such as jpg and bmp, take the image without it
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(),
                BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g2d = rgb.createGraphics();
        g2d.drawImage(image, 0, 0, Color.WHITE, null);
        g2d.dispose();
        if (!ImageIO.write(rgb, format, file)) {
            throw new IOException(MessageFormat.format(
                    Application.getMessage("MSG_UnsupportedFormat.Text"), format));
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    protected void notifyError(String message) {
        NotifyDescriptor nd = new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE);
        DialogDisplayer.getDefault().notify(nd);
    }

    // ----------- ProgressListener, called on the render thread ----------- //
    public void progressStarted(ProgressEvent evt) {
    }

    public void progressCompleted(ProgressEvent evt) {
        // after an open the canvas leaves its size and repaint to its listener
        if (canvas.isOpenFile()) {
            EventQueue.invokeLater(() -> {
                canvas.setZoomFactor(canvas.getZoomFactor());
                canvas.repaint();
            });
        }
    }

    public void progressCancelled(ProgressEvent evt) {
    }

    public void progressFailed(ProgressEvent evt) {
        Exception ex = evt.getException();
        String message = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        EventQueue.invokeLater(() -> notifyError(message));
    }
}
