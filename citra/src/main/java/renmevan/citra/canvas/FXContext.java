package renmevan.citra.canvas;

import java.awt.Paint;

import renmevan.citra.canvas.tool.FXTool;

/**
 * The editing context: the canvas with its active filter and tool.
 */
public interface FXContext {

    public FXCanvas getCanvas();

    /**
     * Makes the filter active: its op goes to the canvas, its settings pane shows and its tool
     * starts. Null ends the active filter. Nothing is rendered.
     */
    public void setFilter(AbstractFXFilter filter);

    public AbstractFXFilter getFilter();

    /** Ends the current tool and starts the given one; null ends the current tool. */
    public void setTool(FXTool tool);

    public FXTool getTool();

    public Paint getSelectionStrokePaint1();

    public Paint getSelectionStrokePaint2();

    public Paint getToolOverlayStrokePaint();
}
