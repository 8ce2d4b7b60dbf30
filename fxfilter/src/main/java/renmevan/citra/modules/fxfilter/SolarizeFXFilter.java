package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.SolarizeFilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for SolarizeFilter from JHLabs
 */
public class SolarizeFXFilter extends AbstractFXFilter {

    public SolarizeFXFilter(String name, FXContext context) {
        super(name, context);

        // The effect has no settings, so the empty pane only hands back the op.
        settingsComponent = new EmptyFXFilterPane(this, new SolarizeFilter());
    }
}
