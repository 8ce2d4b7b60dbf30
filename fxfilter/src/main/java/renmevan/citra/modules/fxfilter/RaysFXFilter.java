package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Filter whose settings are shown in a RaysFXFilterPane.
 */
public class RaysFXFilter extends AbstractFXFilter {

    /** Creates a new instance of RaysFXFilter.
     * @param name The name of this effect.
     * @param context The context of this effect.
     */
    public RaysFXFilter(String name, FXContext context) {
        super(name, context);
        // Passes itself, so the pane can reach this filter's context and canvas.
        settingsComponent = new RaysFXFilterPane(this);
    }
    
}
