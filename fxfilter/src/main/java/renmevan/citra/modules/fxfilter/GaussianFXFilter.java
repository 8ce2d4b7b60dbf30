/*
 * Filter whose settings component is a GaussianFXFilterPane built with this filter, editing a
 * GaussianFilter's radius and useAlpha.
 */
package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

public class GaussianFXFilter extends AbstractFXFilter {
    
    public GaussianFXFilter(String name, FXContext context) {
        super(name, context);
        settingsComponent = new GaussianFXFilterPane(this);
    }
}
