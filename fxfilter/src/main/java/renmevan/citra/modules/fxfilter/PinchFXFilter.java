/*
 * Builds a named filter bound to an FXContext and installs a PinchFXFilterPane, given this filter,
 * as its settings component.
 */
package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 *
 * A pinch and punch distortion.
 */
public class PinchFXFilter 
extends AbstractFXFilter {

    public PinchFXFilter(String name, FXContext context) {
        super(name, context);
        settingsComponent = new PinchFXFilterPane(this);
    }
    
}
