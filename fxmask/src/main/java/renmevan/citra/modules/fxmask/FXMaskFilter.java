/*
 * Mask effect filter whose settings component is an FXMaskFilterPane bound to this filter, created
 * once the base filter is set up.
 */
package renmevan.citra.modules.fxmask;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Mask FX filter
 */
public class FXMaskFilter extends AbstractFXFilter {
    
    public FXMaskFilter(String name, FXContext context) {
        super(name, context);
        
        settingsComponent = new FXMaskFilterPane(this);
    }
}
