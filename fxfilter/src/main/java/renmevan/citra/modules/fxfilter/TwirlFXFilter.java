package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Twirl effect whose settings come from a TwirlFXFilterPane bound to this filter.
 */
public class TwirlFXFilter extends AbstractFXFilter {
     
    public TwirlFXFilter(String name, FXContext context) {
        super(name, context);
        // The pane receives this filter so that its changes can trigger rendering.
        settingsComponent = new TwirlFXFilterPane(this);
    } // end public TwirlFXFilter(String name, FXContext context)
    
} // end public class TwirlFXFilter extends AbstractFXFilter
