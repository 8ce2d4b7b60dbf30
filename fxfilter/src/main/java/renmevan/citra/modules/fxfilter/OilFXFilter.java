/*
 * Builds a named filter bound to an FXContext and installs an OilFXFilterPane, tied back to this
 * filter, as its settings component.
 */
package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 *
 * A basic oil painting effect.
 */
public class OilFXFilter 
extends AbstractFXFilter {

    public OilFXFilter(String name, FXContext context) {
        super(name, context);
        settingsComponent = new OilFXFilterPane(this);
    }
    
}
