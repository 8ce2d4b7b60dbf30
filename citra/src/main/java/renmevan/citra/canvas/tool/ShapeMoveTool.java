/*
 * Overlays a shape held in image coordinates and lets the user drag it with the left button.
 * Painting and hit tests both map the shape through the canvas transform into screen space. A
 * press inside the shape records the point, and each drag step converts the screen delta to image
 * units and translates the shape. The release does a final step and fires stateChanged so that
 * listeners can read the new shape. Moving the mouse shows the move cursor over the shape.
 */
package renmevan.citra.canvas.tool;

import java.awt.BasicStroke;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

/**
 * Tool that shows a shape, in image coordinates, over the image; a drag moves it and the release
 * fires stateChanged.
 */
public class ShapeMoveTool extends AbstractTool {

    protected Shape shape;
    protected Point lastPoint;
    protected Stroke stroke = new BasicStroke(1.0f);

    public ShapeMoveTool() {
    }

    /** Sets the shape, in image coordinates; fires nothing. */
    public void setShape(Shape shape) {
        this.shape = shape;
        if (canvas != null) {
            canvas.repaint();
        }
    }

    public Shape getShape() {
        return shape;
    }

    public @Override void paint(Graphics2D g2d) {
        if (shape == null) {
            return;
        }
        Paint oldPaint = g2d.getPaint();
        Stroke oldStroke = g2d.getStroke();
        g2d.setPaint(canvas.getContext().getToolOverlayStrokePaint());
        g2d.setStroke(stroke);
        g2d.draw(canvas.getTransform().createTransformedShape(shape));
        g2d.setPaint(oldPaint);
        g2d.setStroke(oldStroke);
    }

    public @Override void mouseMoved(MouseEvent evt) {
        boolean inside = shape != null
                && canvas.getTransform().createTransformedShape(shape).contains(evt.getPoint());
        canvas.setCursor(Cursor.getPredefinedCursor(inside ? Cursor.MOVE_CURSOR
                : Cursor.DEFAULT_CURSOR));
    }

    public @Override void mousePressed(MouseEvent evt) {
        // Reset first, so that a press outside the shape or with another button starts no drag.
        lastPoint = null;
        if (!SwingUtilities.isLeftMouseButton(evt) || shape == null) {
            return;
        }
        if (canvas.getTransform().createTransformedShape(shape).contains(evt.getPoint())) {
            lastPoint = evt.getPoint();
        }
    }

    public @Override void mouseDragged(MouseEvent evt) {
        if (lastPoint == null) {
            return;
        }
        move(evt.getPoint());
        canvas.repaint();
    }

    public @Override void mouseReleased(MouseEvent evt) {
        if (lastPoint == null) {
            return;
        }
        move(evt.getPoint());
        lastPoint = null;
        canvas.repaint();
        fireStateChanged();
    }

    /** Moves the shape by the screen distance from the last point, scaled to the image. */
    protected void move(Point point) {
        Point2D delta = new Point2D.Double(point.x - lastPoint.x, point.y - lastPoint.y);
        AffineTransform at = canvas.getTransform();
        // Dividing by the scale turns screen pixels into image pixels: at zoom 2, a 10-pixel drag
        // moves the shape 5 image pixels. Only the scale factors are used, since translation does
        // not change a delta.
        delta.setLocation(delta.getX() / at.getScaleX(), delta.getY() / at.getScaleY());
        shape = AffineTransform.getTranslateInstance(delta.getX(), delta.getY())
                .createTransformedShape(shape);
        // The shape is replaced by a translated copy, and updating lastPoint makes each step move
        // only by the distance since the previous event.
        lastPoint = point;
    }
}
