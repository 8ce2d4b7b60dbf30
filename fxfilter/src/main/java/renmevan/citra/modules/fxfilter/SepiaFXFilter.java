package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.TritoneFilter;

import java.awt.Color;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Sepia effect over TritoneFilter from JHLabs
 */
public class SepiaFXFilter extends AbstractFXFilter {

    public SepiaFXFilter(String name, FXContext context) {
        super(name, context);

        // Shadows stay black and highlights white; the tones between run through brown.
        TritoneFilter filterOp = new TritoneFilter();
        filterOp.setMidColor(new Color(112, 66, 20).getRGB());

        // The effect has no settings, so the empty pane only hands back the op.
        settingsComponent = new EmptyFXFilterPane(this, filterOp);
    }
}
