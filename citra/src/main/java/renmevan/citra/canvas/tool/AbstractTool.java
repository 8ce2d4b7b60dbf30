/*
 * Base of the mouse tools. startTool keeps the canvas and registers the tool for its mouse and
 * motion events, and endTool removes it again, so a tool reacts only between the two calls.
 * Subclasses override the mouse methods and paint, and report changes of state to listeners
 * through fireStateChanged.
 */
package renmevan.citra.canvas.tool;

import java.awt.Graphics2D;

import javax.swing.event.EventListenerList;
import javax.swing.event.MouseInputAdapter;

import renmevan.citra.canvas.FXCanvas;
import renmevan.citra.event.ToolEvent;
import renmevan.citra.event.ToolListener;

/**
 * Base tool: listens to the mouse of the canvas while started. The canvas stays set after
 * endTool.
 */
public abstract class AbstractTool extends MouseInputAdapter implements FXTool {

    protected FXCanvas canvas;
    protected EventListenerList listenerList = new EventListenerList();

    public void startTool(FXCanvas canvas) {
        this.canvas = canvas;
        // Each start is meant to be paired with one endTool; the context ends the old tool before
        // it starts a new one.
        canvas.addMouseListener(this);
        canvas.addMouseMotionListener(this);
    }

    public void endTool() {
        if (canvas != null) {
            canvas.removeMouseListener(this);
            canvas.removeMouseMotionListener(this);
        }
    }

    public void paint(Graphics2D g2d) {
    }

    public void addToolListener(ToolListener listener) {
        listenerList.add(ToolListener.class, listener);
    }

    public void removeToolListener(ToolListener listener) {
        listenerList.remove(ToolListener.class, listener);
    }

    protected void fireStateChanged() {
        ToolEvent evt = new ToolEvent(this);
        // One event, with this tool as its source, goes to every registered tool listener.
        for (ToolListener listener : listenerList.getListeners(ToolListener.class)) {
            listener.stateChanged(evt);
        }
    }
}
