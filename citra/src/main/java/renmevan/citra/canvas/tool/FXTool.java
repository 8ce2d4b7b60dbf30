package renmevan.citra.canvas.tool;

import java.awt.Graphics2D;

import javax.swing.event.MouseInputListener;

import renmevan.citra.canvas.FXCanvas;

/**
 * A tool that works on the canvas with the mouse.
 */
public interface FXTool extends MouseInputListener {

    /** Starts the tool on the canvas; it then gets the canvas's mouse events. */
    public void startTool(FXCanvas canvas);

    /** Ends the tool; it gets no more mouse events. */
    public void endTool();

    /** Paints the tool over the image, in canvas coordinates. */
    public void paint(Graphics2D g2d);
}
