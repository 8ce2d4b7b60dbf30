/*
 * Drives the effects module end to end through the shared FXContextManager and its canvas. Each
 * test opens a generated picture, picks an effect by its menu action, and then works that effect's
 * settings pane or canvas tool as a user would. Rendered images are compared pixel by pixel.
 * open() clears the filter and tool before loading, and the loops call it again, so every effect
 * starts from the same source image. The helpers find, type, drag and mouse reach the pane's
 * sliders, fields and buttons and send mouse events to the canvas, with UI steps handed to onEdt.
 */
package renmevan.citra.modules.fxfilter;

import static org.junit.Assert.*;
import static renmevan.citra.canvas.CanvasTestSupport.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JSlider;

import com.jhlabs.image.RaysFilter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.XMLFileSystem;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

import renmevan.citra.actions.ApplyAction;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;
import renmevan.citra.canvas.FXCanvas;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.canvas.tool.DropperTool;
import renmevan.citra.canvas.tool.ShapeMoveTool;
import renmevan.citra.modules.fxfilter.actions.CrystallizeFXFilterAction;
import renmevan.citra.modules.fxfilter.actions.GaussianFXFilterAction;
import renmevan.citra.modules.fxfilter.actions.JigsawFXFilterAction;
import renmevan.citra.modules.fxfilter.actions.LightFXFilterAction;
import renmevan.citra.modules.fxfilter.actions.PerspectiveFXFilterAction;
import renmevan.citra.modules.fxfilter.actions.PinchFXFilterAction;
import renmevan.citra.modules.fxfilter.actions.SphereFXFilterAction;
import renmevan.citra.modules.fxfilter.actions.SwimFXFilterAction;
import renmevan.citra.modules.fxfilter.actions.TransparencyFXFilterAction;
import renmevan.citra.modules.fxfilter.actions.TwirlFXFilterAction;
import renmevan.citra.modules.fxfilter.actions.VividFXFilterAction;
import renmevan.citra.modules.fxfilter.actions.WarpFXFilterAction;
import renmevan.swing.button.ColorChooserButton;

public class EffectsTest {

    /**
     * Size of the generated picture. same() and maxDifference() also read exactly W by H pixels,
     * so they assume images of this size.
     */
    private static final int W = 200;
    private static final int H = 200;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The singleton context and its canvas are shared by every test, which is why open() clears
     * the filter and tool first.
     */
    private final FXContextManager context = FXContextManager.getInstance();
    private final FXCanvas canvas = context.getCanvas();

    /**
     * Opens an ordinary picture: colour ramps with a grey disc, so that every effect has tones
     * and edges to work on (flat red and blue halves are left as they are by several effects).
     */
    @Before
    public void open() throws Exception {
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        // Red rises with x and green with y. For example, pixel (100, 50) gets (127, 63, 128),
        // since 100 * 255 / 200 = 127 and 50 * 255 / 200 = 63 in integer division.
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                image.setRGB(x, y, new Color(x * 255 / W, y * 255 / H, 128).getRGB());
            }
        }
        Graphics2D g2d = image.createGraphics();
        g2d.setColor(new Color(90, 110, 130));
        // The disc spans 50..150 on both axes, giving a flat area with a sharp edge across the
        // ramps.
        g2d.fillOval(W / 4, H / 4, W / 2, H / 2);
        g2d.dispose();
        File file = new File(dir.getRoot(), "picture.png");
        ImageIO.write(image, "png", file);
        onEdt(() -> {
            // Clearing the filter and tool before opening keeps the previous effect or tool from
            // acting on the new picture, because open() runs again inside the loops.
            context.setFilter(null);
            context.setTool(null);
            context.open(file);
        });
        // Gives the canvas the picture's size and paints it once into an offscreen graphics, so
        // later renders work on a canvas that has a size and has been painted.
        canvas.setSize(W, H);
        onEdt(() -> canvas.paint(new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB)
                .createGraphics()));
    }

    /** The actions of the layer's Effects menu, in menu order. */
    private static List<CallableSystemAction> effectsMenu() throws Exception {
        // Reads the module's layer file directly rather than the system filesystem, so the list
        // holds exactly what layer.xml declares.
        XMLFileSystem layer = new XMLFileSystem(
                EffectsTest.class.getResource("/renmevan/citra/modules/fxfilter/layer.xml"));
        List<CallableSystemAction> actions = new ArrayList<CallableSystemAction>();
        // getOrder sorts the menu entries by their position attributes; the true flag asks it to
        // log ordering problems.
        for (FileObject item : FileUtil.getOrder(
                Arrays.asList(layer.findResource("Menu/Effects").getChildren()), true)) {
            // Each menu entry points through its originalFile attribute to an instance file. For
            // example, renmevan-citra-modules-fxmask-FXMaskProvider.instance gives
            // renmevan.citra.modules.fxmask.FXMaskProvider once getName drops the extension and
            // dashes become dots.
            FileObject instance = layer.findResource((String) item.getAttribute("originalFile"));
            Class<?> type = Class.forName(instance.getName().replace('-', '.'));
            // SystemAction.get returns the shared instance, so performAction on it runs the same
            // object the menu holds.
            actions.add(SystemAction.get(type.asSubclass(CallableSystemAction.class)));
        }
        return actions;
    }

    private static void choose(Class<? extends CallableSystemAction> action) throws Exception {
        onEdt(() -> SystemAction.get(action).performAction());
    }

    /** The components of exactly this class in the tree, in the order they were added. */
    private static <T extends Component> List<T> find(Container parent, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : parent.getComponents()) {
            // Matches the exact runtime class, so subclasses are not found. A lookup for JButton
            // skips any button whose class extends JButton.
            if (c.getClass() == type) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    private AbstractFXFilterSettingsPane pane() {
        // Fails with a NullPointerException when no filter is set, so it is only called after an
        // effect has been chosen.
        return context.getFilter().getSettingsComponent();
    }

    private BufferedImage shown() {
        return canvas.getRenderedImage();
    }

    private static boolean same(BufferedImage a, BufferedImage b) {
        // The size check short-circuits, so getRGB only runs on images of equal size, which must
        // cover W by H.
        return a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight()
                && Arrays.equals(a.getRGB(0, 0, W, H, null, 0, W), b.getRGB(0, 0, W, H, null, 0, W));
    }

    /** The largest difference of one channel of one pixel between the images. */
    private static int maxDifference(BufferedImage a, BufferedImage b) {
        int max = 0;
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Shifts 0, 8, 16 and 24 pick blue, green, red and alpha in turn; >>> keeps the
                // alpha byte unsigned, so 0x80ff0000 gives 128.
                for (int shift = 0; shift < 32; shift += 8) {
                    max = Math.max(max, Math.abs((a.getRGB(x, y) >>> shift & 255)
                            - (b.getRGB(x, y) >>> shift & 255)));
                }
            }
        }
        return max;
    }

    private void drag(int x0, int y0, int x1, int y1) throws Exception {
        onEdt(() -> {
            // Press, one drag and release at the target: the tool sees a single move from (x0, y0)
            // to (x1, y1) with no points between.
            canvas.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, x0, y0));
            canvas.dispatchEvent(mouse(MouseEvent.MOUSE_DRAGGED, x1, y1));
            canvas.dispatchEvent(mouse(MouseEvent.MOUSE_RELEASED, x1, y1));
        });
    }

    /** What the user does: types the text into the field and presses Enter. */
    private static void type(JFormattedTextField field, String text) throws Exception {
        onEdt(() -> {
            field.setText(text);
            // commitEdit parses the text into the field's value as Enter does; setText alone would
            // leave the value unchanged.
            field.commitEdit();
        });
    }

    private MouseEvent mouse(int id, int x, int y) {
        // Modifiers mark button 1 as down with a click count of 1, the form a left press or drag
        // takes.
        return new MouseEvent(canvas, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                MouseEvent.BUTTON1);
    }

    @Test
    public void everyEffectOfTheMenuShowsRendersAgainOnASettingAndApplies() throws Exception {
        List<CallableSystemAction> actions = effectsMenu();
        // 40 is the number of actions under Menu/Effects in layer.xml, so adding an effect to the
        // layer means raising it.
        assertEquals(40, actions.size());
        // Perspective and Warp show nothing before a setting or the tool is used; Gain
        // (gain and bias 0.5) and Gamma (1) leave the picture as it is at their defaults
        Set<String> unchangedAtFirst = Set.of("Perspective", "Warp", "Gain", "Gamma");
        // For each effect: reopen, choose it, check that the canvas uses the filter's op and that
        // the picture changed, move the first slider and check it renders again, then apply and
        // check that the shown image became the source.
        for (CallableSystemAction action : actions) {
            String name = action.getName();
            // Reopening gives each effect the unfiltered picture instead of the previous effect's
            // applied result.
            open();
            BufferedImage source = canvas.getSourceImage();
            onEdt(action::performAction);
            assertEquals(name, context.getFilter().getName());
            // assertSame requires the canvas to hold the very op object the filter exposes, not an
            // equal one.
            assertSame(name, context.getFilter().getFilterOp(), canvas.getFilterOp());
            BufferedImage shown = shown();
            if (!unchangedAtFirst.contains(name)) {
                assertFalse(name, same(source, shown));
            }
            if (name.equals("Rays")) {
                // streaks, not the brighter copy that the filter gives with no zoom
                assertFalse(name, same(new RaysFilter().filter(source, null), shown));
            }
            List<JSlider> sliders = find(pane(), JSlider.class);
            // Only the first slider is moved; effects without sliders go straight to Apply.
            if (!sliders.isEmpty()) {
                JSlider slider = sliders.get(0);
                // halfway to the maximum, or to the minimum from the maximum
                int value = slider.getValue();
                // For example, value 10 of 0..100 goes to (10 + 100 + 1) / 2 = 55, and value 99
                // goes to 100, since the +1 keeps the halving from rounding back to 99. At the
                // maximum 100 it goes to (100 + 0) / 2 = 50. Whenever maximum exceeds minimum, the
                // new value differs from the old one.
                onEdt(() -> slider.setValue(value < slider.getMaximum()
                        ? (value + slider.getMaximum() + 1) / 2 : (value + slider.getMinimum()) / 2));
                // Comparing with both the previous image and the source rules out a setting that
                // merely undoes the effect.
                assertFalse(name, same(shown, shown()));
                assertFalse(name, same(source, shown()));
                shown = shown();
            }
            // After Apply the filter is cleared and the last rendered image object itself becomes
            // the source. shown was reassigned after the slider step, so this checks the final
            // render.
            onEdt(() -> SystemAction.get(ApplyAction.class).performAction());
            assertNull(name, context.getFilter());
            assertSame(name, shown, canvas.getSourceImage());
        }
    }

    @Test
    public void draggingTheCircleMovesTheCentreOfPinchSphereAndTwirl() throws Exception {
        for (Class<? extends CallableSystemAction> action : Arrays.asList(
                PinchFXFilterAction.class, SphereFXFilterAction.class, TwirlFXFilterAction.class)) {
            open();
            choose(action);
            // Pinch, Sphere and Twirl put a ShapeMoveTool on the canvas; the cast fails for any
            // other tool.
            ShapeMoveTool tool = (ShapeMoveTool) context.getTool();
            Rectangle2D circle = tool.getShape().getBounds2D();
            BufferedImage shown = shown();
            int cx = (int) circle.getCenterX();
            int cy = (int) circle.getCenterY();
            // Dragging from the centre by (30, 20) must move the circle's bounds by the same
            // offset, within 0.01.
            drag(cx, cy, cx + 30, cy + 20);
            Rectangle2D moved = tool.getShape().getBounds2D();
            assertEquals(circle.getCenterX() + 30, moved.getCenterX(), 0.01);
            assertEquals(circle.getCenterY() + 20, moved.getCenterY(), 0.01);
            assertFalse(action.getSimpleName(), same(shown, shown()));

            // a new radius, then a reset: the circle and the effect are centred again
            JSlider radius = find(pane(), JSlider.class).get(0);
            onEdt(() -> radius.setValue(60));
            // render is called after reset so that the shown image reflects the reset settings
            // before the comparison.
            onEdt(() -> {
                pane().reset();
                pane().render();
            });
            // Both the bounds and the image must equal those from before the drag, so reset
            // restores the centre as well as the radius.
            assertEquals(circle, tool.getShape().getBounds2D());
            assertTrue(action.getSimpleName(), same(shown, shown()));
        }
    }

    @Test
    public void draggingAPerspectiveCornerRenders() throws Exception {
        choose(PerspectiveFXFilterAction.class);
        BufferedImage shown = shown();
        // the bottom right corner handle is centred on (W, H)
        drag(W - 2, H - 2, W - 52, H - 32);
        assertFalse(same(shown, shown()));
        // The corner moved 50 left and 30 up, leaving (195, 195) outside the reshaped picture, so
        // its alpha must be 0.
        assertEquals(0, shown().getRGB(W - 5, H - 5) >>> 24);
    }

    @Test
    public void draggingAWarpGridPointRendersAndResetGridUndoesIt() throws Exception {
        BufferedImage source = canvas.getSourceImage();
        choose(WarpFXFilterAction.class);
        // 6 x 6 cells: the first inner grid point is at (W / 6, H / 6)
        drag(W / 6, H / 6, W / 3, H / 4);
        assertTrue(maxDifference(source, shown()) > 20);
        // The pane's first JButton is taken as the grid reset.
        JButton reset = find(pane(), JButton.class).get(0);
        onEdt(reset::doClick);
        // the grids are equal again: only the rounding of the interpolation is left
        assertTrue(maxDifference(source, shown()) < 8);
    }

    @Test
    public void vividAndCrystallizeTakeTheDropperColourAndTheButtonColour() throws Exception {
        for (Class<? extends CallableSystemAction> action : Arrays.asList(
                VividFXFilterAction.class, CrystallizeFXFilterAction.class)) {
            open();
            choose(action);
            ColorChooserButton colorButton = find(pane(), ColorChooserButton.class).get(0);
            // Because find matches exact classes, a ColorChooserButton is never counted in this
            // JButton list.
            JButton dropper = find(pane(), JButton.class).get(0);
            onEdt(dropper::doClick);
            assertTrue(context.getTool() instanceof DropperTool);
            BufferedImage shown = shown();
            // a pixel of another colour than the one set
            int x = 20;
            // Scans row 100 from x 20 for a pixel unlike the current colour, so picking it must
            // change the button's colour.
            while (shown.getRGB(x, 100) == colorButton.getColor().getRGB()) {
                x++;
            }
            Color picked = new Color(shown.getRGB(x, 100), true);
            // px is a final copy of x, since the lambda cannot capture the loop variable that
            // changes.
            int px = x;
            // A single press at (px, 100) is all the dropper gets in this test.
            onEdt(() -> canvas.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, px, 100)));
            assertEquals(picked, colorButton.getColor());
            assertFalse(action.getSimpleName(), same(shown, shown()));

            // what the button does once a colour is chosen in its dialog
            BufferedImage dropped = shown();
            onEdt(() -> {
                // After setting magenta, every action listener of the button is called with a
                // plain ACTION_PERFORMED event, and the result must differ from the dropper's
                // image.
                colorButton.setColor(Color.MAGENTA);
                for (ActionListener listener : colorButton.getActionListeners()) {
                    listener.actionPerformed(new ActionEvent(colorButton,
                            ActionEvent.ACTION_PERFORMED, null));
                }
            });
            assertFalse(action.getSimpleName(), same(dropped, shown()));
        }
    }

    @Test
    public void jigsawPieceCountsShapeThePatternAndShininessChangesIt() throws Exception {
        choose(JigsawFXFilterAction.class);
        // in the pane's order: light intensity, bump height, bump softness, material shininess,
        // horizontal and vertical pieces
        List<JSlider> sliders = find(pane(), JSlider.class);
        JSlider shininess = sliders.get(3);
        JSlider horizontal = sliders.get(4);
        JSlider vertical = sliders.get(5);
        // With 2 by 2 pieces on 200 pixels, the only seams lie at 100 on each axis.
        onEdt(() -> horizontal.setValue(2));
        onEdt(() -> vertical.setValue(2));
        BufferedImage two = shown();
        // 4 pieces put seams at 50, 100 and 150, so x 50 gains one while x 25 stays inside a
        // piece.
        onEdt(() -> horizontal.setValue(4));
        BufferedImage four = shown();
        // row 20 lies clear of every tab: 4 pieces add a seam at x 50 and none at x 25
        assertNotEquals(two.getRGB(50, 20), four.getRGB(50, 20));
        assertEquals(two.getRGB(25, 20), four.getRGB(25, 20));
        onEdt(() -> vertical.setValue(4));
        BufferedImage fourByFour = shown();
        // column 10 lies clear of every tab: a seam at y 50, none at y 25
        assertNotEquals(four.getRGB(10, 50), fourByFour.getRGB(10, 50));
        assertEquals(four.getRGB(10, 25), fourByFour.getRGB(10, 25));

        // Only a difference across the whole image is checked for shininess.
        onEdt(() -> shininess.setValue(20));
        assertFalse(same(fourByFour, shown()));
    }

    @Test
    public void aValueTypedBeyondASliderTakesTheSlidersLimitInTheFieldAndTheImage()
            throws Exception {
        // the first field of each: size 1..100, opacity 0..255, radius 0..100, radius 0..200
        for (Class<? extends CallableSystemAction> action : Arrays.asList(
                CrystallizeFXFilterAction.class, TransparencyFXFilterAction.class,
                GaussianFXFilterAction.class, TwirlFXFilterAction.class)) {
            open();
            choose(action);
            JFormattedTextField field = find(pane(), JFormattedTextField.class).get(0);
            String before = field.getText();
            // 999 exceeds each maximum listed above, so the field then holds the limit, which is
            // read back into limit.
            type(field, "999");
            String limit = field.getText();
            BufferedImage typed = shown();
            // Typing the old value and then the limit forces a real change, so the limit typed
            // directly must render the same image as the clamped 999.
            type(field, before);
            type(field, limit);
            assertTrue(action.getSimpleName(), same(typed, shown()));
            // again with the slider at its limit already
            type(field, "998");
            assertEquals(limit, field.getText());
            assertTrue(action.getSimpleName(), same(typed, shown()));
        }
    }

    @Test
    public void swimStretchAndTimeTakeFractions() throws Exception {
        choose(SwimFXFilterAction.class);
        // scale, amount, turbulence, angle, stretch, time
        List<JFormattedTextField> fields = find(pane(), JFormattedTextField.class);
        List<JSlider> sliders = find(pane(), JSlider.class);
        // Fields 4 and 5 are stretch and time. 2.5 keeps its fraction in the field and puts the
        // slider at 250, so the slider holds hundredths of the value.
        for (int i : new int[] {4, 5}) {
            type(fields.get(i), "2.5");
            assertEquals(2.5, ((Number) fields.get(i).getValue()).doubleValue(), 0);
            assertEquals(250, sliders.get(i).getValue());
        }
    }

    @Test
    public void warpAndLightShowTheirOwnResultAfterAnotherEffect() throws Exception {
        for (Class<? extends CallableSystemAction> action : Arrays.asList(
                WarpFXFilterAction.class, LightFXFilterAction.class)) {
            open();
            // Sphere is chosen first so the canvas holds its result; Warp and Light must then show
            // an image that differs from Sphere's.
            choose(SphereFXFilterAction.class);
            BufferedImage sphere = shown();
            choose(action);
            assertFalse(action.getSimpleName(), same(sphere, shown()));
        }
    }

    @Test
    public void panesMadeWithoutAFilterAreBuilt() {
        // Each pane is built with its no-argument constructor, so this fails only if construction
        // throws.
        new CircleFXFilterPane();
        new PinchFXFilterPane();
        new SphereFXFilterPane();
        new TwirlFXFilterPane();
        new WarpFXFilterPane();
    }

    @Test
    public void vividLeavesAChannelAtOrAboveTheTargetsAsItIs() {
        VividFilter vivid = new VividFilter();
        vivid.setColor(new Color(0, 100, 0).getRGB());
        int rgb = new Color(10, 200, 10).getRGB();
        // Target (0, 100, 0) and pixel (10, 200, 10): red 10 >= 0, green 200 >= 100 and blue 10 >=
        // 0, so every channel is at or above the target and the pixel must come back unchanged.
        assertEquals(rgb, vivid.filterRGB(0, 0, rgb));
    }
}
