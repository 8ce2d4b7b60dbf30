/*
 * Checks the FX Mask effect through its settings pane. Each test opens a 40 by 20 picture, runs
 * the mask action found under Menu/Effects, presses the pane's buttons, moves its sliders and
 * reads alpha values from the canvas. Two services registered by annotation shape the setup:
 * ModuleLayer adds the module's layer, so the menu and mask library exist, and
 * ChooserDialogDisplayer hands the mask chooser to the static user callback a test sets before
 * clicking Browse. Custom Mask is served by swapping the file chooser inside IOUtilities, and
 * messages, cleared after setup, is compared with the expected error text.
 */
package renmevan.citra.modules.fxmask;

import static org.junit.Assert.*;
import static renmevan.citra.canvas.CanvasTestSupport.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSlider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.Repository;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.ServiceProvider;

import renmevan.citra.actions.ApplyAction;
import renmevan.citra.api.fxmask.Mask;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxmask.actions.FXMaskFilterAction;
import renmevan.citra.util.IOUtilities;

public class FXMaskJobsTest {

    /** Lays this module's layer into the system filesystem, as the platform does. */
    @ServiceProvider(service = Repository.LayerProvider.class)
    public static final class ModuleLayer extends Repository.LayerProvider {
        protected void registerLayers(Collection<? super URL> layers) {
            layers.add(FXMaskProvider.class.getResource("layer.xml"));
        }
    }

    /** Hands the mask chooser to the test, then records and answers OK as the core's one does. */
    @ServiceProvider(service = DialogDisplayer.class, position = 10)
    public static final class ChooserDialogDisplayer extends DialogDisplayer {
        /**
         * Other dialogs and the answer itself come from RecordingDialogDisplayer; this class only
         * adds the hook for the chooser.
         */
        private final DialogDisplayer recording = new RecordingDialogDisplayer();

        public Object notify(NotifyDescriptor descriptor) {
            // The user callback runs on the chooser before the descriptor is passed on, so a
            // test's selections are made before notify returns.
            if (descriptor.getMessage() instanceof MaskChooserPane) {
                user.accept((MaskChooserPane) descriptor.getMessage());
            }
            return recording.notify(descriptor);
        }

        public Dialog createDialog(DialogDescriptor descriptor) {
            return recording.createDialog(descriptor);
        }
    }

    /** What the user does in the mask chooser. */
    static Consumer<MaskChooserPane> user;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private FXContextManager context;
    private FXMaskFilterPane pane;

    @Before
    public void openAndChooseFXMaskInTheEffectsMenu() throws Exception {
        // On this 40 by 20 picture the checks below read red at (5, 5) and blue at (35, 5).
        context = openImage(dir.getRoot(), 40, 20);
        // The action is taken from the menu path the layer registers, which also checks that the
        // layer puts it there.
        for (Action action : Utilities.actionsForPath("Menu/Effects")) {
            if (action instanceof FXMaskFilterAction) {
                ((FXMaskFilterAction) action).performAction();
            }
        }
        settle();
        pane = (FXMaskFilterPane) context.getFilter().getSettingsComponent();
        // Clears messages left by opening and choosing, so assertions see only the test's own
        // messages.
        messages.clear();
    }

    @Test
    public void browseListsTheLibraryAndTheChosenMaskSetsTheTransparency() throws Exception {
        List<String> shown = new ArrayList<String>();
        Mask[] chosen = new Mask[1];
        // Selects each category of the first list in turn and records it with the first mask the
        // second list then shows; afterwards it leaves the first mask of the first category
        // selected.
        user = chooser -> {
            List<JList> lists = find(chooser, JList.class);
            for (int i = 0; i < lists.get(0).getModel().getSize(); i++) {
                lists.get(0).setSelectedIndex(i);
                shown.add(lists.get(0).getSelectedValue() + ": "
                        + ((Mask) lists.get(1).getModel().getElementAt(0)).getName());
            }
            lists.get(0).setSelectedIndex(0);
            lists.get(1).setSelectedIndex(0);
            chosen[0] = chooser.getSelectedMask();
        };
        onEdt(() -> button("Browse").doClick());
        // The expected library has two categories, each listed with its first mask.
        assertEquals(Arrays.asList("Grey Tones: grey.png", "Plain: white.png"), shown);
        // The pane must show the chosen mask's icon once and its file name once.
        assertEquals(1, find(pane, JLabel.class).stream()
                .filter(label -> label.getIcon() == chosen[0].getIcon()).count());
        assertEquals(1, find(pane, JLabel.class).stream()
                .filter(label -> "grey.png".equals(label.getText())).count());
        // a 50% grey mask makes the image half transparent and keeps its colours
        assertEquals(0x80ff0000, context.getCanvas().getRenderedImage().getRGB(5, 5));
    }

    @Test
    public void customMaskTakesAnImageFileAndANonImageKeepsTheMask() throws Exception {
        customMask(halfWhiteMask());
        // The 20-wide mask lies on a 40-wide picture: (5, 5) lies under white and gets alpha 255,
        // while (35, 5) gets 0.
        assertEquals(255, alpha(context.getCanvas().getRenderedImage(), 5, 5));
        assertEquals(0, alpha(context.getCanvas().getRenderedImage(), 35, 5));
        BufferedImage shown = context.getCanvas().getRenderedImage();

        // A text file named .png goes down the same Custom Mask path but fails to load.
        File text = dir.newFile("notes.png");
        Files.write(text.toPath(), "not an image".getBytes("UTF-8"));
        customMask(text);
        assertEquals(Arrays.asList("Invalid Image File."), messages);
        assertEquals(1, find(pane, JLabel.class).stream()
                .filter(label -> "mask.png".equals(label.getText())).count());
        // Rendering again yields a new image object whose alpha at (35, 5) is still 0, so the
        // earlier mask is still in use.
        onEdt(() -> pane.render());
        assertNotSame(shown, context.getCanvas().getRenderedImage());
        assertEquals(0, alpha(context.getCanvas().getRenderedImage(), 35, 5));
    }

    @Test
    public void settingsChangeTheResultApplyKeepsItAndAPngCopyKeepsTheAlpha() throws Exception {
        customMask(halfWhiteMask());
        List<JSlider> sliders = find(pane, JSlider.class);
        // With the first slider at 50, the white mask's 255 becomes 128 at (5, 5).
        onEdt(() -> sliders.get(0).setValue(50));
        assertEquals(128, alpha(context.getCanvas().getRenderedImage(), 5, 5));
        onEdt(() -> sliders.get(1).setValue(2500));
        // black plus a quarter of brightness gives 64, halved by the alpha
        assertEquals(32, alpha(context.getCanvas().getRenderedImage(), 25, 5));
        onEdt(() -> button("Tile").doClick());
        // the 20 pixel wide mask repeats: x 25 lies in its white half
        assertEquals(128, alpha(context.getCanvas().getRenderedImage(), 25, 5));
        // After Invert, (25, 5) reads 127 and (35, 5) reads 223, so the two halves have traded
        // places.
        onEdt(() -> button("Invert").doClick());
        assertEquals(127, alpha(context.getCanvas().getRenderedImage(), 25, 5));
        assertEquals(223, alpha(context.getCanvas().getRenderedImage(), 35, 5));

        // Apply writes the alpha into the source: 0xdf0000ff is blue at alpha 223, the value
        // rendered just before.
        SystemAction.get(ApplyAction.class).performAction();
        settle();
        assertNull(context.getFilter());
        assertEquals(0xdf0000ff, context.getCanvas().getSourceImage().getRGB(35, 5));
        // Saving as PNG and reading back must keep alpha 223.
        File copy = new File(dir.getRoot(), "copy.png");
        context.saveCopy(copy);
        assertEquals(0xdf0000ff, ImageIO.read(copy).getRGB(35, 5));
    }

    @Test
    public void fxMaskShowsThePictureAndNotTheEffectBefore() throws Exception {
        // The invert preview turns red (5, 5) into 0x00ffff; choosing FX Mask must show red again,
        // so the mask works on the picture and not on the previous preview.
        preview(context, invertFilter(context));
        assertEquals(0x00ffff, rgb(context.getCanvas().getRenderedImage(), 5, 5));
        onEdt(() -> SystemAction.get(FXMaskFilterAction.class).performAction());
        assertEquals(0xff0000, rgb(context.getCanvas().getRenderedImage(), 5, 5));
    }

    @Test
    public void browseWithoutTheMaskLibraryKeepsTheMask() throws Exception {
        customMask(halfWhiteMask());
        String provider = "Citra/MaskProvider/renmevan-citra-modules-fxmask-FXMaskProvider.instance";
        // Deleting the folder removes the library provider, so the chooser has no mask to select.
        FileUtil.getConfigFile("Citra/MaskProvider").delete();
        try {
            user = chooser -> assertNull(chooser.getSelectedMask());
            onEdt(() -> button("Browse").doClick());
        } finally {
            // the library is back for the other tests
            FileUtil.createData(FileUtil.getConfigRoot(), provider);
        }
        // The pane still names the custom mask after the empty Browse.
        assertEquals(1, find(pane, JLabel.class).stream()
                .filter(label -> "mask.png".equals(label.getText())).count());
    }

    /** A 20 x 10 mask, white on the left half and black on the right half. */
    private File halfWhiteMask() throws Exception {
        BufferedImage mask = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                mask.setRGB(x, y, Color.WHITE.getRGB());
            }
        }
        File file = new File(dir.getRoot(), "mask.png");
        ImageIO.write(mask, "png", file);
        return file;
    }

    /** Picks the file in the shared file chooser (no dialog headless) through Custom Mask. */
    private void customMask(File file) throws Exception {
        // Replaces the static fileChooser field by reflection with a chooser that selects the file
        // and returns APPROVE_OPTION at once, so no dialog opens.
        Field chooser = IOUtilities.class.getDeclaredField("fileChooser");
        chooser.setAccessible(true);
        chooser.set(null, new JFileChooser() {
            public int showOpenDialog(Component parent) {
                setSelectedFile(file);
                return APPROVE_OPTION;
            }
        });
        onEdt(() -> button("Custom Mask").doClick());
    }

    private AbstractButton button(String text) {
        // Takes the first button with exactly this text; get() throws NoSuchElementException if
        // none has it.
        return find(pane, AbstractButton.class).stream()
                .filter(button -> text.equals(button.getText())).findFirst().get();
    }

    private static int alpha(BufferedImage image, int x, int y) {
        return image.getRGB(x, y) >>> 24;
    }

    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : container.getComponents()) {
            // isInstance also matches subclasses, so a search for AbstractButton finds buttons,
            // toggles and check boxes alike.
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }
}
