package renmevan.citra.canvas;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.RescaleOp;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * Test helpers: wait for the event thread and the render thread, make and open test images, and
 * record the messages the program shows.
 */
public final class CanvasTestSupport {

    /** Messages shown through DialogDisplayer.notify, in order. */
    public static final List<String> messages = new ArrayList<String>();

    private CanvasTestSupport() {
    }

    /** Runs the pending events, waits for the render thread, then runs the events it posted. */
    public static void settle() throws Exception {
        EventQueue.invokeAndWait(() -> { });
        Thread thread = FXContextManager.getInstance().getCanvas().renderThread;
        if (thread != null) {
            thread.join();
        }
        EventQueue.invokeAndWait(() -> { });
    }

    /** Runs the code on the event thread, then settles. */
    public static void onEdt(ThrowingRunnable code) throws Exception {
        Exception[] failure = new Exception[1];
        EventQueue.invokeAndWait(() -> {
            try {
                code.run();
            } catch (Exception ex) {
                failure[0] = ex;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        settle();
    }

    /**
     * Writes a w x h png to the file: the left half red, the right half blue, a green pixel at
     * (0,0).
     */
    public static File writeImage(File file, int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = image.createGraphics();
        g2d.setColor(Color.RED);
        g2d.fillRect(0, 0, w / 2, h);
        g2d.setColor(Color.BLUE);
        g2d.fillRect(w / 2, 0, w - w / 2, h);
        g2d.dispose();
        image.setRGB(0, 0, Color.GREEN.getRGB());
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Opens a new w x h test image in the context, with no filter or tool left active. */
    public static FXContextManager openImage(File dir, int w, int h) throws Exception {
        File file = writeImage(new File(dir, "test.png"), w, h);
        FXContextManager context = FXContextManager.getInstance();
        onEdt(() -> {
            context.setFilter(null);
            context.setTool(null);
            context.open(file);
        });
        context.getCanvas().setSize(w, h);
        onEdt(() -> context.getCanvas().paint(new BufferedImage(w, h,
                BufferedImage.TYPE_INT_ARGB).createGraphics()));
        return context;
    }

    /** An effect whose op inverts the colours: red becomes cyan. */
    public static AbstractFXFilter invertFilter(FXContext context) {
        AbstractFXFilter filter = new AbstractFXFilter("Invert", context) { };
        BufferedImageOp op = new RescaleOp(new float[] {-1, -1, -1, 1},
                new float[] {255, 255, 255, 0}, null);
        filter.settingsComponent = new AbstractFXFilterSettingsPane(filter) {
            public BufferedImageOp getFilterOp() {
                return op;
            }
        };
        return filter;
    }

    /** Makes the filter active and renders its preview. */
    public static void preview(FXContext context, AbstractFXFilter filter) throws Exception {
        onEdt(() -> context.setFilter(filter));
        onEdt(() -> filter.getSettingsComponent().render());
    }

    /** The colour of the pixel without its alpha. */
    public static int rgb(BufferedImage image, int x, int y) {
        return image.getRGB(x, y) & 0xffffff;
    }

    public interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** Records the messages instead of showing them. */
    public static final class RecordingDialogDisplayer extends DialogDisplayer {

        public Object notify(NotifyDescriptor descriptor) {
            synchronized (messages) {
                messages.add(String.valueOf(descriptor.getMessage()));
            }
            return NotifyDescriptor.OK_OPTION;
        }

        public java.awt.Dialog createDialog(org.openide.DialogDescriptor descriptor) {
            throw new UnsupportedOperationException();
        }
    }
}
