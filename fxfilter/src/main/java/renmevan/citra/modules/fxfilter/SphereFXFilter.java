/*
 * Sphere effect filter whose settings component is a SphereFXFilterPane built with this filter,
 * not an empty pane.
 */
package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for SphereFilter from JHLabs
 */
public class SphereFXFilter extends AbstractFXFilter {

    public SphereFXFilter(String name, FXContext context) {
        super(name, context);

        settingsComponent = new SphereFXFilterPane(this);
    }
}
