/*
 * Builds the light effect: the constructor gives the base filter a LightFXFilterPane, which
 * creates and configures the LightFilter.
 */
package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for LightFilter from JHLabs
 */
public class LightFXFilter extends AbstractFXFilter {

    public LightFXFilter(String name, FXContext context) {
        super(name, context);

        settingsComponent = new LightFXFilterPane(this);
    }
}
