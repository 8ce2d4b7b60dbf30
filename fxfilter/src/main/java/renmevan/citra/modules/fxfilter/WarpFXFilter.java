package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * <em> Warp FX Filter </em>.
 *
 * </p>
 * Uses a {@link WarpFXFilterPane} as its settings component.
 * </p>
 *
 */
public class WarpFXFilter extends AbstractFXFilter {

	/**
     * Creates a new instance of the filter
     * @param name the filter name
     * @param context the {@link FXContext}
     */
    public WarpFXFilter(String name, FXContext context) {
        super(name, context);
        // Created after super() so the pane is bound to this fully constructed filter.
        settingsComponent = new WarpFXFilterPane(this);
    }
}
