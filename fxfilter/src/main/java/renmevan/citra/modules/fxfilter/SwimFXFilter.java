package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Swim effect filter. Its settings pane is given this filter so the pane can reach its context.
 */
public class SwimFXFilter extends AbstractFXFilter {
    
    /** Creates a new instance of the SwimFXFilter class */
    public SwimFXFilter(String name, FXContext context) {
        super(name, context);
        // set settingsComponent
        this.settingsComponent = new SwimFXFilterPane(this);
    }
    
}
