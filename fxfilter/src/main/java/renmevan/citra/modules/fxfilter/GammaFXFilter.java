/*
 * Filter whose settings component is a GammaFXFilterPane built with this filter and editing a
 * GammaFilter's gamma.
 */
package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

public class GammaFXFilter extends AbstractFXFilter {
    
    public GammaFXFilter(String name, FXContext context) {
        super(name, context);
        settingsComponent = new GammaFXFilterPane(this);
    }
}
