package renmevan.citra.canvas;

import java.awt.image.BufferedImageOp;

import javax.swing.JPanel;

import renmevan.citra.canvas.tool.FXTool;

/**
 * Settings pane of a filter. It owns the filter op, changes it as the settings change and
 * calls render().
 */
@SuppressWarnings("serial")
public abstract class AbstractFXFilterSettingsPane extends JPanel {

    protected AbstractFXFilter filter;

    public AbstractFXFilterSettingsPane(AbstractFXFilter filter) {
        this.filter = filter;
    }

    /** Puts the settings back to their defaults. */
    public void reset() {
    }

    public abstract BufferedImageOp getFilterOp();

    /** The tool of this filter, or null. */
    public FXTool getTool() {
        return null;
    }

    /** Renders the canvas again with this pane's op. */
    public void render() {
        if (filter == null || filter.getContext() == null) {
            return;
        }
        FXCanvas canvas = filter.getContext().getCanvas();
        if (canvas == null) {
            return;
        }
        canvas.setFilterOp(getFilterOp());
        canvas.render();
    }
}
