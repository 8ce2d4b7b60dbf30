package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * FXFilter Engine for Curl FXFilter operation, see {@link AbstractFXFilter}
 */
public class CurlFXFilter extends AbstractFXFilter {
    
    public CurlFXFilter(String name, FXContext context) {
        super(name, context);
        // Created after super(name, context) has run, so the pane receives an initialized filter.
        settingsComponent = new CurlFXFilterPane(this);
    }
}
