package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.MarbleFilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for MarbleFilter from JHLabs
 */
public class MarbleFXFilter extends AbstractFXFilter {

    public MarbleFXFilter(String name, FXContext context) {
        super(name, context);

        // The effect has no settings, so the empty pane only hands back the op.
        settingsComponent = new EmptyFXFilterPane(this, new MarbleFilter());
    }
}
