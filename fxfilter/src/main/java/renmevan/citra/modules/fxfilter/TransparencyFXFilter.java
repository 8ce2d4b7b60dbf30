package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Opacity effect whose settings come from a TransparencyFXFilterPane bound to this filter.
 */
public class TransparencyFXFilter extends AbstractFXFilter {

    public TransparencyFXFilter(String name, FXContext context) {
        super(name, context);
        // The pane receives this filter so that its changes can trigger rendering.
        settingsComponent = new TransparencyFXFilterPane(this);
    } // end public TransparencyFXFilter(String name, FXContext context)
} // end public class TransparencyFXFilter extends AbstractFXFilter
