/*
 * Keeps the canvas selection as an Area in image coordinates, with null meaning no selection; the
 * renderer reads it to limit filtering. Inverting builds the rectangle of the source image and
 * subtracts the selection from it. Painting maps the area through the canvas transform and draws
 * it twice, a solid line in the context's first paint and then a dashed line in the second, so the
 * outline shows on both light and dark pixels.
 */
package renmevan.citra.canvas;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * The selection of the canvas, in image coordinates; null when nothing is selected.
 */
public class FXSelectionModel {

    protected FXCanvas canvas;
    protected Area selectionArea;
    protected Stroke stroke1 = new BasicStroke(1.0f);
    /**
     * Dashes of 4 on and 4 off from phase 0; drawn over the solid line so that the gaps let the
     * first paint show through.
     */
    protected Stroke stroke2 = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 10.0f, new float[] {4.0f, 4.0f}, 0.0f);

    public FXSelectionModel(FXCanvas canvas) {
        this.canvas = canvas;
    }

    public void setSelectionArea(Area area) {
        this.selectionArea = area;
    }

    public Area getSelectionArea() {
        return selectionArea;
    }

    /**
     * The selection becomes the rest of the image; with no selection the whole image is selected.
     */
    public void invertSelectionArea() {
        BufferedImage image = canvas.getSourceImage();
        if (image == null) {
            return;
        }
        // Example: with a 100x80 image and a 10x10 selection at the origin, the result is the
        // 100x80 rectangle minus that square; with no selection it is the full rectangle.
        Area area = new Area(new Rectangle2D.Double(0, 0, image.getWidth(), image.getHeight()));
        if (selectionArea != null) {
            area.subtract(selectionArea);
        }
        selectionArea = area;
        canvas.repaint();
    }

    /** Outlines the selection on the canvas. */
    public void paint(Graphics2D g2d) {
        FXContext context = canvas.getContext();
        if (selectionArea == null || context == null) {
            return;
        }
        Shape shape = canvas.getTransform().createTransformedShape(selectionArea);
        Paint oldPaint = g2d.getPaint();
        Stroke oldStroke = g2d.getStroke();
        g2d.setPaint(context.getSelectionStrokePaint1());
        g2d.setStroke(stroke1);
        g2d.draw(shape);
        g2d.setPaint(context.getSelectionStrokePaint2());
        g2d.setStroke(stroke2);
        g2d.draw(shape);
        // The paint and stroke of the graphics are put back so that later painting is not
        // affected.
        g2d.setPaint(oldPaint);
        g2d.setStroke(oldStroke);
    }
}
