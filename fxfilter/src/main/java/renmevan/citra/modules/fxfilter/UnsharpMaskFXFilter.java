package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Implements an Unsharp Mask Filter
 */
public class UnsharpMaskFXFilter extends AbstractFXFilter {
    
    
    /** Creates a new instance of UnsharpMaskFXFilter */
    public UnsharpMaskFXFilter(String name, FXContext context) {
        super(name, context);
        
        // The settings pane is given this filter and kept as its settings component.
        settingsComponent = new UnsharpMaskFXFilterPane(this);

    }
    
    
}
