package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * FXFilter Engine for Crystallize FXFilter operation, see {@link AbstractFXFilter}
 */
public class CrystallizeFXFilter extends AbstractFXFilter {
    
    public CrystallizeFXFilter(String name, FXContext context) {
        super(name, context);
        // The pane gets this filter so it can reach this filter's context, for example to install
        // the dropper tool.
        settingsComponent = new CrystallizeFXFilterPane(this);
    }
}
