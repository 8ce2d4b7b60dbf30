package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.SmartBlurFilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for SmartBlurFilter from JHLabs
 */
public class SmartBlurFXFilter extends AbstractFXFilter {

    public SmartBlurFXFilter(String name, FXContext context) {
        super(name, context);

        // The effect has no settings, so the empty pane only hands back the op.
        settingsComponent = new EmptyFXFilterPane(this, new SmartBlurFilter());
    }
}
