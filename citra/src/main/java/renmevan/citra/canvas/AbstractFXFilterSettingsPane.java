package renmevan.citra.canvas;

import java.awt.image.BufferedImageOp;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSlider;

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

    /**
     * Called by a field's value listener right after it gave its value to the slider. A slider
     * clamps a value beyond its range: then the field takes clampedValue, the slider's value in
     * the field's terms, whose own value event sets the filter, and this returns true so that the
     * caller drops the value typed.
     */
    protected static boolean sliderClamped(JSlider slider, int value, JFormattedTextField field,
            Object clampedValue) {
        if (slider.getValue() == value) {
            return false;
        }
        field.setValue(clampedValue);
        return true;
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
