package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.RippleFilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for RippleFilter from JHLabs
 */
public class RippleFXFilter extends AbstractFXFilter {

    public RippleFXFilter(String name, FXContext context) {
        super(name, context);

        // The effect has no settings, so the empty pane only hands back the op.
        settingsComponent = new EmptyFXFilterPane(this, new RippleFilter());
    }
}
