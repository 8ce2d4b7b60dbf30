/*
 * Creates a named filter for an FXContext whose settings component is a GainFXFilterPane built
 * with a reference back to this filter.
 */
package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for GainFilter from JHLabs
 */
public class GainFXFilter extends AbstractFXFilter {

    public GainFXFilter(String name, FXContext context) {
        super(name, context);

        settingsComponent = new GainFXFilterPane(this);
    }
}
