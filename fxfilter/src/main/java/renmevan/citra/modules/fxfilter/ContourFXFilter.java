/*
 * Wraps the contour effect as a named filter in the given context, with a ContourFXFilterPane
 * built around it as its settings component.
 */
package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for ContourFilter from JHLabs
 */
public class ContourFXFilter extends AbstractFXFilter {

    public ContourFXFilter(String name, FXContext context) {
        super(name, context);

        settingsComponent = new ContourFXFilterPane(this);
    }
}
