package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.BlockFilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Mosaic effect over BlockFilter from JHLabs
 */
public class MosaicFXFilter extends AbstractFXFilter {

    public MosaicFXFilter(String name, FXContext context) {
        super(name, context);

        // The effect has no settings, so the empty pane only hands back the op. Blocks of 10
        // pixels are plain to see; the filter's default of 2 hardly shows.
        settingsComponent = new EmptyFXFilterPane(this, new BlockFilter(10));
    }
}
