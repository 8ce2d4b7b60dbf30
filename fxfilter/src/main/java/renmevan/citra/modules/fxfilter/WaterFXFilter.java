/*
 * Defines a filter with the given name and context, whose settings component is a
 * WaterFXFilterPane built for it.
 */
package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

public class WaterFXFilter extends AbstractFXFilter {

    public WaterFXFilter(String name, FXContext context) {
        super(name, context);

        settingsComponent = new WaterFXFilterPane(this);
    }
}
