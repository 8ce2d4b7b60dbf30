package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.SharpenFilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for SharpenFilter from JHLabs
 */
public class SharpenFXFilter extends AbstractFXFilter {

    public SharpenFXFilter(String name, FXContext context) {
        super(name, context);

        // The effect has no settings, so the empty pane only hands back the op.
        settingsComponent = new EmptyFXFilterPane(this, new SharpenFilter());
    }
}
