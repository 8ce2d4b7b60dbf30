/*
 * Checks the heart, polygon and star selection tools, each on a fresh 80 by 40 picture. A press at
 * (10, 5), a drag and a release at (50, 35) must select that tool's shape within the rectangle
 * between press and release, draw it on the canvas, and confine an invert preview to the
 * selection.
 */
package renmevan.citra.modules.fxselection;

import static org.junit.Assert.*;
import static renmevan.citra.canvas.CanvasTestSupport.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.SystemAction;

import renmevan.citra.actions.toolbox.AbstractToolAction;
import renmevan.citra.canvas.FXCanvas;
import renmevan.citra.canvas.FXContextManager;
import renmevan.citra.modules.fxselection.actions.toolbox.SelectionHeartToolAction;
import renmevan.citra.modules.fxselection.actions.toolbox.SelectionPolygonToolAction;
import renmevan.citra.modules.fxselection.actions.toolbox.SelectionStarToolAction;

public class SelectionToolsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static void mouse(FXCanvas canvas, int id, int x, int y) throws Exception {
        // A left press form, button 1 down with a click count of 1, dispatched straight to the
        // canvas.
        onEdt(() -> canvas.dispatchEvent(new MouseEvent(canvas, id, 0,
                InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    private static BufferedImage paint(FXCanvas canvas) throws Exception {
        // Snapshot of the canvas painted into an 80 by 40 image, the size of the opened picture.
        BufferedImage shot = new BufferedImage(80, 40, BufferedImage.TYPE_INT_ARGB);
        onEdt(() -> canvas.paint(shot.createGraphics()));
        return shot;
    }

    @Test
    public void eachToolSelectsItsShapeInTheDraggedRectangleAndEffectsStayInside()
            throws Exception {
        for (Class<? extends AbstractToolAction> action : java.util.Arrays.asList(
                SelectionHeartToolAction.class, SelectionPolygonToolAction.class,
                SelectionStarToolAction.class)) {
            FXContextManager context = openImage(dir.getRoot(), 80, 40);
            FXCanvas canvas = context.getCanvas();
            BufferedImage before = paint(canvas);
            onEdt(() -> SystemAction.get(action).performAction());
            mouse(canvas, MouseEvent.MOUSE_PRESSED, 10, 5);
            mouse(canvas, MouseEvent.MOUSE_DRAGGED, 30, 20);
            mouse(canvas, MouseEvent.MOUSE_RELEASED, 50, 35);

            Area area = canvas.getSelectionModel().getSelectionArea();
            // Bounds run from the press to the release, not to the drag point: 50 - 10 = 40 wide
            // and 35 - 5 = 30 high.
            assertEquals(action.getSimpleName(), new Rectangle(10, 5, 40, 30), area.getBounds());
            assertTrue(area.contains(30, 20));
            // (11, 6) sits in the rectangle's corner, which each shape leaves out.
            assertFalse(area.contains(11, 6));
            // The painted canvas must differ once a selection exists.
            assertFalse(java.util.Arrays.equals(pixels(before), pixels(paint(canvas))));

            preview(context, invertFilter(context));
            BufferedImage image = canvas.getRenderedImage();
            // Inside the selection red inverts to cyan, while (11, 6) keeps red and (70, 20),
            // right of the selection, keeps blue.
            assertEquals(0x00ffff, rgb(image, 30, 20));
            assertEquals(0xff0000, rgb(image, 11, 6));
            assertEquals(0x0000ff, rgb(image, 70, 20));
        }
    }

    private static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }
}
