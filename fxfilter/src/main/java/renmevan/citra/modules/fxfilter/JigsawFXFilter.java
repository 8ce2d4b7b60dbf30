package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Jigsaw effect: a LightFilter over a bump map of jigsaw pieces, see {@link JigsawFXFilterPane}
 */
public class JigsawFXFilter extends AbstractFXFilter {

    public JigsawFXFilter(String name, FXContext context) {
        super(name, context);

        // The settings pane is built with this adapter as its owning filter.
        settingsComponent = new JigsawFXFilterPane(this);
    }
}
