/*
 * Base of an effect: keeps its name and context, and reads its op and tool from its settings pane.
 * Both come back null while no pane is set. When the filter becomes active, the context gives the
 * op to the canvas and starts the tool.
 */
package renmevan.citra.canvas;

import java.awt.image.BufferedImageOp;

import renmevan.citra.canvas.tool.FXTool;

/**
 * An effect: its name, its context and its settings pane, which holds the op and the tool.
 */
public abstract class AbstractFXFilter {

    protected String name;
    protected FXContext context;
    /**
     * Left null here; without a pane the filter shows no settings and gives no op or tool.
     */
    protected AbstractFXFilterSettingsPane settingsComponent;

    public AbstractFXFilter(String name, FXContext context) {
        this.name = name;
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public FXContext getContext() {
        return context;
    }

    public AbstractFXFilterSettingsPane getSettingsComponent() {
        return settingsComponent;
    }

    public BufferedImageOp getFilterOp() {
        return settingsComponent == null ? null : settingsComponent.getFilterOp();
    }

    public FXTool getTool() {
        return settingsComponent == null ? null : settingsComponent.getTool();
    }
}
