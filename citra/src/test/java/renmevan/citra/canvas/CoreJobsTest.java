/*
 * JUnit tests of the shared FXContextManager and its canvas, each run against a 40 x 20 test image
 * written to a temporary folder: left half red, right half blue, a green pixel at (0,0). Steps
 * that touch Swing go through onEdt or settle, so the event queue and the canvas render thread
 * have finished before an assertion reads the source or rendered image. The tests cover opening,
 * failed decoding, saving copies, revert, apply and discard of a filter preview, and the hand-over
 * of filter ops, panes and tools. They also cover previews limited to a selection, cropping, and
 * selection inversion.
 */
package renmevan.citra.canvas;

import static org.junit.Assert.*;
import static renmevan.citra.canvas.CanvasTestSupport.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.RescaleOp;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.event.MouseInputAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.SystemAction;

import renmevan.citra.CanvasTopComponent;
import renmevan.citra.actions.ApplyAction;
import renmevan.citra.actions.DiscardAction;
import renmevan.citra.actions.InvertSelectionAction;
import renmevan.citra.canvas.tool.AbstractTool;

public class CoreJobsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Set in open() before each test to the shared context.
     */
    private FXContextManager context;
    /**
     * The context's canvas.
     */
    private FXCanvas canvas;

    /**
     * Messages are cleared only after the image is open, so a test sees just the messages its own
     * steps cause.
     */
    @Before
    public void open() throws Exception {
        context = openImage(dir.getRoot(), 40, 20);
        canvas = context.getCanvas();
        messages.clear();
    }

    @Test
    public void openShowsTheImageAtItsSizeAndANonImageKeepsTheCurrentOne() throws Exception {
        BufferedImage image = canvas.getRenderedImage();
        assertEquals(40, image.getWidth());
        assertEquals(20, image.getHeight());
        assertEquals(new java.awt.Dimension(40, 20), canvas.getPreferredSize());
        assertEquals(Color.GREEN.getRGB(), image.getRGB(0, 0));

        // The file has a png name but text content, so open must reject it by content and throw an
        // IOException whose message names the file.
        File text = dir.newFile("notes.png");
        Files.write(text.toPath(), "not an image".getBytes("UTF-8"));
        try {
            context.open(text);
            fail("a text file opened");
        } catch (java.io.IOException ex) {
            assertTrue(ex.getMessage().contains("notes.png"));
        }
        // Lets any pending render finish, so the check below proves the earlier rendered image
        // object was kept, not just that nothing has replaced it yet.
        settle();
        assertSame(image, canvas.getRenderedImage());
    }

    @Test
    public void aFailedRenderShowsItsError() throws Exception {
        // a png header passes the format check, but the image cannot be decoded
        File broken = dir.newFile("broken.png");
        // A valid 40 x 20 png is written and then cut to its first 40 bytes, so the file ends
        // partway through its data.
        byte[] bytes = Files.readAllBytes(writeImage(dir.newFile("whole.png"), 40, 20).toPath());
        Files.write(broken.toPath(), java.util.Arrays.copyOf(bytes, 40));
        onEdt(() -> context.open(broken));
        // onEdt would rethrow an exception, so the failure is reported only as exactly one shown
        // message, and the canvas ends with no open file.
        assertEquals(1, messages.size());
        assertFalse(canvas.isOpenFile());
    }

    @Test
    public void saveCopyWritesTheImageAsShownInTheFormatOfItsExtension() throws Exception {
        // The invert op maps each channel c to 255 - c, so the red at (5,5) is shown as 0x00ffff.
        preview(context, invertFilter(context));
        BufferedImage shown = canvas.getRenderedImage();
        File jpg = dir.newFile("copy.jpg");
        // No extension, so the saved format below falls back to png.
        File plain = new File(dir.getRoot(), "copy");
        context.saveCopy(jpg);
        context.saveCopy(plain);
        assertEquals("JPEG", formatOf(jpg));
        assertEquals("png", formatOf(plain));
        BufferedImage saved = ImageIO.read(plain);
        // The copy holds the shown preview, not the source's red.
        assertEquals(rgb(shown, 5, 5), rgb(saved, 5, 5));
        assertEquals(0x00ffff, rgb(saved, 5, 5));
        // Saving leaves the canvas's rendered image object in place.
        assertSame(shown, canvas.getRenderedImage());
    }

    /**
     * Names the format that ImageIO detects from the file's bytes, not its name. If no reader
     * matches, next() throws NoSuchElementException.
     */
    private static String formatOf(File file) throws Exception {
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            ImageReader reader = ImageIO.getImageReaders(in).next();
            return reader.getFormatName();
        }
    }

    /**
     * After the inverted preview is applied, the source is cyan at (5,5). Revert reads test.png
     * again, so both images return to red.
     */
    @Test
    public void revertReadsTheFileAgain() throws Exception {
        preview(context, invertFilter(context));
        onEdt(() -> SystemAction.get(ApplyAction.class).performAction());
        assertEquals(0x00ffff, rgb(canvas.getSourceImage(), 5, 5));
        onEdt(() -> context.revert());
        assertEquals(0xff0000, rgb(canvas.getRenderedImage(), 5, 5));
        assertEquals(0xff0000, rgb(canvas.getSourceImage(), 5, 5));
    }

    @Test
    public void applyKeepsThePreviewAndDiscardDropsIt() throws Exception {
        preview(context, invertFilter(context));
        // A preview changes only the rendered image, and the source keeps its red.
        assertEquals(0xff0000, rgb(canvas.getSourceImage(), 5, 5));
        onEdt(() -> SystemAction.get(ApplyAction.class).performAction());
        assertEquals(0x00ffff, rgb(canvas.getSourceImage(), 5, 5));
        assertNull(context.getFilter());
        assertNull(canvas.getFilterOp());

        // The second preview inverts the now cyan source back to red in the rendered image.
        // Discard then shows the cyan source again.
        preview(context, invertFilter(context));
        assertEquals(0xff0000, rgb(canvas.getRenderedImage(), 5, 5));
        onEdt(() -> SystemAction.get(DiscardAction.class).performAction());
        assertEquals(0x00ffff, rgb(canvas.getRenderedImage(), 5, 5));
        assertNull(context.getFilter());
    }

    @Test
    public void setFilterHandsOnOpPaneAndToolAndNullClearsThem() throws Exception {
        // The window is made so the assertion below can find the settings pane among its
        // descendants.
        CanvasTopComponent window = new CanvasTopComponent();
        AbstractFXFilter filter = invertFilter(context);
        AbstractTool tool = new AbstractTool() { };
        AbstractTool next = new AbstractTool() { };
        // This doubling op is distinct from the invert op, so the assertion below proves the
        // canvas takes the op from the pane.
        BufferedImageOp op = new RescaleOp(2f, 0f, null);
        filter.settingsComponent = new AbstractFXFilterSettingsPane(filter) {
            public BufferedImageOp getFilterOp() {
                return op;
            }
            public AbstractTool getTool() {
                return tool;
            }
        };
        onEdt(() -> context.setFilter(filter));
        assertSame(op, canvas.getFilterOp());
        assertTrue(contains(window, filter.getSettingsComponent()));
        assertTrue(java.util.Arrays.asList(canvas.getMouseListeners()).contains(tool));
        // Setting the filter alone renders no preview: the rendered image is still the source
        // object.
        assertSame(canvas.getRenderedImage(), canvas.getSourceImage());

        // A new tool replaces the old one in the canvas's mouse listener lists.
        onEdt(() -> context.setTool(next));
        assertFalse(java.util.Arrays.asList(canvas.getMouseListeners()).contains(tool));
        assertTrue(java.util.Arrays.asList(canvas.getMouseMotionListeners()).contains(next));

        // A null filter clears the op and the tool and removes the pane from the window.
        onEdt(() -> context.setFilter(null));
        assertNull(canvas.getFilterOp());
        assertNull(context.getTool());
        assertFalse(contains(window, filter.getSettingsComponent()));
        assertFalse(java.util.Arrays.asList(canvas.getMouseListeners()).contains(next));
    }

    /**
     * Walks up from child through its parents. It is true when parent is child itself or any
     * ancestor of it.
     */
    private static boolean contains(Container parent, Component child) {
        for (Component c = child; c != null; c = c.getParent()) {
            if (c == parent) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void thePreviewChangesOnlyTheSelectionAndCropCutsBothImages() throws Exception {
        // The preview is limited to the 10 x 10 square at the top left.
        canvas.getSelectionModel().setSelectionArea(new Area(new Rectangle(0, 0, 10, 10)));
        preview(context, invertFilter(context));
        BufferedImage image = canvas.getRenderedImage();
        assertEquals(0x00ffff, rgb(image, 5, 5));
        // (15,15) lies outside the selection in the red half, and (30,5) lies outside it in the
        // blue half, so both keep their colours.
        assertEquals(0xff0000, rgb(image, 15, 15));
        assertEquals(0x0000ff, rgb(image, 30, 5));

        // Cropping to x 20..30, y 5..15 leaves 10 x 10 images and clears the selection. Source
        // (5,5) maps to the old (25,10), which lies in the blue half.
        onEdt(() -> canvas.crop(new Area(new Rectangle(20, 5, 10, 10))));
        assertNull(canvas.getSelectionModel().getSelectionArea());
        assertEquals(10, canvas.getSourceImage().getWidth());
        assertEquals(10, canvas.getRenderedImage().getHeight());
        assertEquals(0x0000ff, rgb(canvas.getSourceImage(), 5, 5));
    }

    @Test
    public void invertSelectionSelectsTheRestAndEscapeClearsIt() throws Exception {
        // Selects the left 10 columns of the 40 x 20 image, so the inverse covers the other 30 x
        // 20 columns.
        canvas.getSelectionModel().setSelectionArea(new Area(new Rectangle(0, 0, 10, 20)));
        onEdt(() -> SystemAction.get(InvertSelectionAction.class).performAction());
        Area area = canvas.getSelectionModel().getSelectionArea();
        assertFalse(area.contains(5, 5));
        assertTrue(area.contains(25, 5));
        assertEquals(new Rectangle(10, 0, 30, 20), area.getBounds());

        // headless, key events reach no focus owner: hand the key to the canvas's listener
        KeyEvent escape = new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE,
                KeyEvent.CHAR_UNDEFINED);
        // The first key listener is taken to be the canvas's own, which clears the selection on
        // Escape.
        onEdt(() -> canvas.getKeyListeners()[0].keyPressed(escape));
        assertNull(canvas.getSelectionModel().getSelectionArea());
    }
}
