/*
 * Samples the rendered image at a left click and publishes the pixel as a colour property change.
 * The press point is mapped back to image coordinates through the inverse canvas transform and
 * floored to a pixel. Clicks outside the image, clicks with another button and clicks before an
 * image exists are ignored. While started, the tool shows a crosshair cursor, and it restores the
 * default cursor when it ends.
 */
package renmevan.citra.canvas.tool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingUtilities;

import renmevan.citra.canvas.FXCanvas;

/**
 * Tool that picks the colour of the image under a click; it fires the property "color".
 */
public class DropperTool extends AbstractTool {

    public static final String COLOR_PROPERTY = "color";

    protected Color color;
    protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public DropperTool() {
    }

    public Color getColor() {
        return color;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public @Override void startTool(FXCanvas canvas) {
        super.startTool(canvas);
        canvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    public @Override void endTool() {
        super.endTool();
        if (canvas != null) {
            canvas.setCursor(Cursor.getDefaultCursor());
        }
    }

    public @Override void mousePressed(MouseEvent evt) {
        BufferedImage image = canvas.getRenderedImage();
        if (!SwingUtilities.isLeftMouseButton(evt) || image == null) {
            return;
        }
        Point2D p;
        try {
            p = canvas.getTransform().inverseTransform(evt.getPoint(), null);
        } catch (NoninvertibleTransformException ex) {
            return;
        }
        // Flooring, not truncating, keeps points just left of or above the image negative: -0.4
        // floors to -1 and is rejected instead of becoming pixel 0.
        int x = (int) Math.floor(p.getX());
        int y = (int) Math.floor(p.getY());
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
            return;
        }
        Color old = color;
        // The ARGB value keeps its alpha. PropertyChangeSupport fires nothing when the old and new
        // colours are equal, so clicking the same colour twice notifies only once.
        color = new Color(image.getRGB(x, y), true);
        changeSupport.firePropertyChange(COLOR_PROPERTY, old, color);
    }
}
