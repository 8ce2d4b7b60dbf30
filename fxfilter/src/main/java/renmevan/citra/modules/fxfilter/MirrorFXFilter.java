package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.MirrorFilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for MirrorFilter from JHLabs
 */
public class MirrorFXFilter extends AbstractFXFilter {

    public MirrorFXFilter(String name, FXContext context) {
        super(name, context);

        // The effect has no settings, so the empty pane only hands back the op.
        settingsComponent = new EmptyFXFilterPane(this, new MirrorFilter());
    }
}
