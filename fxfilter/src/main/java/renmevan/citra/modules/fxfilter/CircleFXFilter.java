/*
 * Effect filter whose constructor passes its name and context up, then makes its settings
 * component a CircleFXFilterPane given this filter.
 */
package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for CircleFilter from JHLabs
 */
public class CircleFXFilter extends AbstractFXFilter {

    public CircleFXFilter(String name, FXContext context) {
        super(name, context);

        settingsComponent = new CircleFXFilterPane(this);
    }
}
