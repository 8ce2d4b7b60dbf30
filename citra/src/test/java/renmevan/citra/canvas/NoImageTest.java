/*
 * Sets a filter and a tool, renders the pane, and runs ApplyAction while no image has been opened
 * in the shared context. Afterwards the context must hold no filter and no tool, and the canvas no
 * rendered image.
 */
package renmevan.citra.canvas;

import static org.junit.Assert.*;
import static renmevan.citra.canvas.CanvasTestSupport.*;

import java.awt.image.BufferedImageOp;
import java.awt.image.RescaleOp;

import org.junit.Test;
import org.openide.util.actions.SystemAction;

import renmevan.citra.actions.ApplyAction;
import renmevan.citra.canvas.tool.AbstractTool;

/** Runs in a JVM of its own, where no image was ever opened. */
public class NoImageTest {

    @Test
    public void effectsAndToolsDoNothingWithoutAnImage() throws Exception {
        FXContextManager context = FXContextManager.getInstance();
        AbstractFXFilter filter = new AbstractFXFilter("Brighter", context) { };
        // Any op would do; this one doubles each channel.
        filter.settingsComponent = new AbstractFXFilterSettingsPane(filter) {
            public BufferedImageOp getFilterOp() {
                return new RescaleOp(2f, 0f, null);
            }
        };
        onEdt(() -> context.setFilter(filter));
        onEdt(() -> context.setTool(new AbstractTool() { }));
        onEdt(() -> filter.getSettingsComponent().render());
        // Apply with nothing open must still end with the filter and tool cleared and nothing
        // rendered.
        onEdt(() -> SystemAction.get(ApplyAction.class).performAction());
        assertNull(context.getFilter());
        assertNull(context.getTool());
        assertNull(context.getCanvas().getRenderedImage());
    }
}
