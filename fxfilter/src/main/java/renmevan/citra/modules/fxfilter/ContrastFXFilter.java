/*
 * Wraps the contrast effect as a named filter in the given context, with a ContrastFXFilterPane
 * built around it as its settings component.
 */
package renmevan.citra.modules.fxfilter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContext;

/**
 * Adapter class for ContrastFilter from JHLabs
 */
public class ContrastFXFilter extends AbstractFXFilter {

    public ContrastFXFilter(String name, FXContext context) {
        super(name, context);

        settingsComponent = new ContrastFXFilterPane(this);
    }
}
