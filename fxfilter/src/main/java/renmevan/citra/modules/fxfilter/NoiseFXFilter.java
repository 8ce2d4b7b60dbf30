package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.NoiseFilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for NoiseFilter from JHLabs
 */
public class NoiseFXFilter extends AbstractFXFilter {

    public NoiseFXFilter(String name, FXContext context) {
        super(name, context);

        // The effect has no settings, so the empty pane only hands back the op.
        settingsComponent = new EmptyFXFilterPane(this, new NoiseFilter());
    }
}
