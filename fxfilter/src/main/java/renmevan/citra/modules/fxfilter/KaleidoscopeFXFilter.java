package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * KaleidoscopeFXFilter an image effect filter with a
 * KaleidoscopeFXFilterPane as its settings component
 */
public class KaleidoscopeFXFilter 
    extends AbstractFXFilter
{
    public KaleidoscopeFXFilter(String name, FXContext context) {
        super(name, context);
        
        // Created after super() returns, so the pane receives an already initialised base filter.
        settingsComponent = new KaleidoscopeFXFilterPane(this);
    }
}
