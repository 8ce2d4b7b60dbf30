/*
 * Filter whose settings component is a GlowFXFilterPane, constructed with this filter as its
 * argument.
 */
package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

public class GlowFXFilter extends AbstractFXFilter {
    
    public GlowFXFilter(String name, FXContext context) {
        super(name, context);
        settingsComponent = new GlowFXFilterPane(this);
    }
}
