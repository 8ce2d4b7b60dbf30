/*
 * Creates a named filter for an FXContext whose settings component is an EmbossFXFilterPane built
 * with a reference back to this filter.
 */
package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for EmbossFilter from JHLabs
 */
public class EmbossFXFilter extends AbstractFXFilter {

    public EmbossFXFilter(String name, FXContext context) {
        super(name, context);

        settingsComponent = new EmbossFXFilterPane(this);
    }
}
