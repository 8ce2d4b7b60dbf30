package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Filter whose settings pane is a FadeFXFilterPane, built in the constructor with this filter as
 * owner.
 */
public class FadeFXFilter extends AbstractFXFilter {

    /**
     * Construct Filter
     * @param name the filter name
     * @param context the FXContext
     */
    public FadeFXFilter(String name, FXContext context) {
        super(name, context);

        // initialize settings component
        settingsComponent = new FadeFXFilterPane(this);
    }

}
