/*
 * Lets a subclass supply a selection shape and stretches it over the rectangle dragged with the
 * left button, in canvas coordinates. A press records the start, and each drag updates the end and
 * repaints so that paint can show the fitted outline. The release maps the fitted area back to
 * image coordinates with the inverse canvas transform and stores it in the selection model. A drag
 * less than one pixel wide or high clears the selection on release.
 */
package renmevan.citra.canvas.tool;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;

/**
 * Selection tool: a left-button drag fits the area of createArea() to the dragged rectangle,
 * and the release makes it the selection.
 */
public abstract class AbstractSelectionAreaTool extends AbstractTool {

    protected Point startPoint;
    protected Point endPoint;
    protected Stroke stroke = new BasicStroke(1.0f);

    /** The shape of the selection, in any box; it is fitted to the dragged rectangle. */
    protected abstract Area createArea();

    /** Returns the area fitted to the rectangle. */
    protected Area createArea(Rectangle2D rect) {
        Area area = createArea();
        Rectangle2D b = area.getBounds2D();
        AffineTransform at = AffineTransform.getTranslateInstance(rect.getX(), rect.getY());
        // The transforms compose right to left: move the shape's bounds to the origin, scale them
        // to the rectangle's size, then move them to its corner. Example: bounds (0,0,2,2) onto
        // rect (10,20,40,60) scale by 20 and 30 and land on (10,20)-(50,80).
        at.scale(rect.getWidth() / b.getWidth(), rect.getHeight() / b.getHeight());
        at.translate(-b.getX(), -b.getY());
        area.transform(at);
        return area;
    }

    protected Rectangle2D getDragRect() {
        // Starting from a zero-size rectangle and adding the end point gives a normalized box for
        // any drag direction, e.g. start (50,40) and end (10,30) give (10,30,40,10).
        Rectangle2D rect = new Rectangle2D.Double(startPoint.x, startPoint.y, 0, 0);
        rect.add(endPoint);
        return rect;
    }

    public @Override void mousePressed(MouseEvent evt) {
        if (!SwingUtilities.isLeftMouseButton(evt)) {
            return;
        }
        startPoint = evt.getPoint();
        endPoint = startPoint;
    }

    public @Override void mouseDragged(MouseEvent evt) {
        if (startPoint == null) {
            return;
        }
        endPoint = evt.getPoint();
        canvas.repaint();
    }

    public @Override void mouseReleased(MouseEvent evt) {
        if (startPoint == null) {
            return;
        }
        endPoint = evt.getPoint();
        Rectangle2D rect = getDragRect();
        // Clearing the start ends the drag, so mouseDragged and paint ignore the mouse until the
        // next left press.
        startPoint = null;
        Area area = null;
        if (rect.getWidth() >= 1 && rect.getHeight() >= 1) {
            try {
                area = createArea(rect);
                area.transform(canvas.getTransform().createInverse());
            } catch (NoninvertibleTransformException ex) {
                // A transform that cannot be inverted, such as one with a zero scale, leaves the
                // selection cleared.
                area = null;
            }
        }
        canvas.getSelectionModel().setSelectionArea(area);
        canvas.repaint();
    }

    public @Override void paint(Graphics2D g2d) {
        if (startPoint == null) {
            return;
        }
        Rectangle2D rect = getDragRect();
        if (rect.getWidth() < 1 || rect.getHeight() < 1) {
            return;
        }
        Shape shape = createArea(rect);
        Paint oldPaint = g2d.getPaint();
        Stroke oldStroke = g2d.getStroke();
        g2d.setPaint(canvas.getContext().getSelectionStrokePaint1());
        g2d.setStroke(stroke);
        g2d.draw(shape);
        g2d.setPaint(oldPaint);
        g2d.setStroke(oldStroke);
    }
}
