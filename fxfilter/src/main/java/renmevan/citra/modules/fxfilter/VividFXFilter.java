package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Vivid colour effect over the project's {@link VividFilter}
 */
public class VividFXFilter extends AbstractFXFilter {

    public VividFXFilter(String name, FXContext context) {
        super(name, context);

        // The settings pane is built with this adapter as its owning filter.
        settingsComponent = new VividFXFilterPane(this);
    }
}
