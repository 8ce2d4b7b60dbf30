package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.ShatterFilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for ShatterFilter from JHLabs
 */
public class ShatterFXFilter extends AbstractFXFilter {

    public ShatterFXFilter(String name, FXContext context) {
        super(name, context);

        // The effect has no settings, so the empty pane only hands back the op.
        settingsComponent = new EmptyFXFilterPane(this, new ShatterFilter());
    }
}
