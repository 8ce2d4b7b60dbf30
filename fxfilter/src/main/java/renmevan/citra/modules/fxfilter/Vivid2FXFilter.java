package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Vivid colour effect with the {@link VividFilter} at its defaults
 */
public class Vivid2FXFilter extends AbstractFXFilter {

    public Vivid2FXFilter(String name, FXContext context) {
        super(name, context);

        // The effect has no settings, so the empty pane only hands back the op.
        settingsComponent = new EmptyFXFilterPane(this, new VividFilter());
    }
}
