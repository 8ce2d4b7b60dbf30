package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.SparkleFilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for SparkleFilter from JHLabs
 */
public class SparkleFXFilter extends AbstractFXFilter {

    public SparkleFXFilter(String name, FXContext context) {
        super(name, context);

        // The effect has no settings, so the empty pane only hands back the op.
        settingsComponent = new EmptyFXFilterPane(this, new SparkleFilter());
    }
}
