package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 *
 * A perspective distortion set by moving the image corners.
 */
public class PerspectiveFXFilter
extends AbstractFXFilter {

    /**
     * Gives this filter its settings pane, which owns the perspective op and the corner-dragging
     * tool.
     */
    public PerspectiveFXFilter(String name, FXContext context) {
        super(name, context);
        settingsComponent = new PerspectiveFXFilterPane(this);
    }
    
}
