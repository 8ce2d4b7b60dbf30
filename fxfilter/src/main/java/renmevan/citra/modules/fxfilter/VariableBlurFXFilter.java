package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Implements a Variable Blur Filter
 */
public class VariableBlurFXFilter extends AbstractFXFilter {
    
    /** Creates a new instance of VariableBlurFXFilter */
    public VariableBlurFXFilter(String name, FXContext context) {
        super(name, context);
        // The settings pane is given this filter and kept as its settings component.
        settingsComponent = new VariableBlurFXFilterPane(this);
    }
    
}
