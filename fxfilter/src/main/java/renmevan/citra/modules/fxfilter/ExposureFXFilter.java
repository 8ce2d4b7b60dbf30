package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Filter whose settings pane is an ExposureFXFilterPane, built in the constructor with this filter
 * as owner.
 */
public class ExposureFXFilter extends AbstractFXFilter {

    /**
     * Construct Filter
     * @param name the filter name
     * @param context the FXContext
     */
    public ExposureFXFilter(String name, FXContext context) {
        super(name, context);

        // initialize settings component
        settingsComponent = new ExposureFXFilterPane(this);
    }

}
