/*
 * Sets a perspective distortion by dragging four corner handles on the canvas rather than through
 * form controls. The inner PointMoveTool seeds its points from the selection bounds, or the whole
 * source image when there is no selection. It paints the points as a quadrilateral in view
 * coordinates and lets the left mouse button drag one at a time. The first start and each mouse
 * release fire a state change; toolStateChanged copies the four points into the shared
 * PerspectiveFilter's corners and calls render(). Points stay in image coordinates: the canvas
 * transform maps them to screen for painting and hit-testing, and its inverse maps drags back.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.PerspectiveFilter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;
import renmevan.citra.canvas.FXCanvas;
import renmevan.citra.canvas.tool.AbstractTool;
import renmevan.citra.canvas.tool.FXTool;
import renmevan.citra.event.ToolAdapter;
import renmevan.citra.event.ToolEvent;

/*
 * PerspectiveFXFilterPane.java
 *
 * A tool to transform an image by setting its corners to arbitrary values.
 */
public class PerspectiveFXFilterPane 
extends AbstractFXFilterSettingsPane {

    protected ResourceBundle bundle = ResourceBundle.getBundle(PerspectiveFXFilterPane.class.getName());
    
    protected PerspectiveFilter filterOp;
    protected PointMoveTool tool;
    /**
     * toolStateChanged updates the corners but skips render() while this is true.
     */
    protected boolean refreshValue;

    /**
     * Creates new form PerspectiveFXFilterPane
     */
    public PerspectiveFXFilterPane() {
        this(null);
    }

    public PerspectiveFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        initComponents();
        
        // The empty body leaves the destination rectangle as it is passed in, so the result keeps
        // the source image's size and position.
        filterOp = new PerspectiveFilter() {
            // keep the output in the source image space
            protected void transformSpace(Rectangle rect) {
            }
        };
        
        tool = new PointMoveTool();
        // Each tool state change, fired on the first start and on mouse release, is forwarded to
        // toolStateChanged.
        tool.addToolListener(new ToolAdapter() {
            public void stateChanged(ToolEvent evt) {
                toolStateChanged(evt);
            }
        });

        reset();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        setLayout(new java.awt.GridBagLayout());
    }// </editor-fold>//GEN-END:initComponents

    public void reset() {
        refreshValue = true;
        refreshValue = false;
    }
    
    public BufferedImageOp getFilterOp() {
        return filterOp;
    }

    public FXTool getTool() {
        return tool;
    }
    
    /**
     * Copies the four tool points, in order, into setCorners; e.g. a 200x100 image with no
     * selection gives (0,0), (200,0), (200,100), (0,100), the unchanged rectangle.
     */
    private void toolStateChanged(ToolEvent evt) {
        Point2D[] points = tool.getPoints();
        if (points == null) {
            return;
        }
        
        if (points.length < 4) {
            return;
        }
        
        Point2D p = points[0];
        float x0 = (float) p.getX(); 
        float y0 = (float) p.getY(); 
        p = points[1];
        float x1 = (float) p.getX(); 
        float y1 = (float) p.getY(); 
        p = points[2];
        float x2 = (float) p.getX(); 
        float y2 = (float) p.getY(); 
        p = points[3];
        float x3 = (float) p.getX(); 
        float y3 = (float) p.getY(); 
        
        filterOp.setCorners(x0, y0, 
                            x1, y1, 
                            x2, y2, 
                            x3, y3);
        
        if (refreshValue) {
            return;
        }
        
        render();
    }
    
    /**
     * Canvas tool holding four corner points in image coordinates and moving one of them per
     * left-button drag.
     */
    class PointMoveTool
    extends AbstractTool {
        protected Cursor cursor;
        protected Cursor prevCursor;
        protected Stroke stroke;
        /**
         * Always length 4; startTool fills it on the first start, and drags then mutate the
         * entries in place.
         */
        protected Point2D[] points;
        /**
         * Aliases an element of points during a drag, so setLocation on it moves the corner
         * itself; null when no handle is held.
         */
        protected Point2D currentPoint;
        
        /**
         * Reused by createRectPoint, so each returned rectangle is only valid until the next call.
         */
        private Rectangle2D pointRect;
        /**
         * Applied to transformed points, so handles stay 10 screen pixels wide at any zoom.
         */
        protected double pointRectSize = 10; // 10 x 10 pixel
        /**
         * Set only after a successful first start, so later starts keep the dragged corners.
         */
        private boolean started = false;
        
        /**
         * Last mouse position in screen pixels; tx and ty hold the delta since that position.
         */
        protected int startX;
        protected int startY;
        protected int tx;
        protected int ty;

        public PointMoveTool() {
            stroke = new BasicStroke();
            // Falls back to the default cursor if the move cursor cannot be obtained.
            try {
                cursor  = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
            } catch (Exception ex) {
                cursor  = Cursor.getDefaultCursor();
            }
            points = new Point2D[4];
            
        }
        
        public Point2D[] getPoints() {
            return points;
        }
        
        @Override
        public void startTool(FXCanvas canvas) {
            super.startTool(canvas);
            currentPoint = null;
            if (this.started)
                return;
            
            // Captured only on the first start; endTool restores this same cursor each time.
            prevCursor = canvas.getCursor();
            Rectangle2D bounds = null;
            java.awt.geom.Area area = canvas.getSelectionModel().getSelectionArea();
            // With no selection the corners start at the full source image, from 0,0 to
            // width,height.
            if (area == null) {
                BufferedImage image = canvas.getSourceImage();
                bounds = new Rectangle2D.Double(0, 0, image.getWidth(), image.getHeight());
            } else {
                bounds = area.getBounds2D();
            }
            
            // Returning here leaves started false, so the next start tries again.
            if (bounds == null) {
                return;
            }
            
            double x = bounds.getX();
            double y = bounds.getY();
            double w = bounds.getWidth();
            double h = bounds.getHeight();
            
            // 0 --- 1
            // |     |
            // 3 --- 2
            points[0] = new Point2D.Double(x, y);
            points[1] = new Point2D.Double(x+w, y);
            points[2] = new Point2D.Double(x+w, y+h);
            points[3] = new Point2D.Double(x, y+h);
            
            // Fired before started is set; the listener reads the points just seeded.
            fireStateChanged();
            
            this.started = true;
        }

        @Override
        public void endTool() {
            super.endTool();
            if (canvas != null)
                canvas.setCursor(prevCursor);
        }
        
        /**
         * Builds a square handle centered on a screen point: point (100,50) with size 10 gives a
         * frame at (95,45), 10 wide and 10 high.
         */
        private Rectangle2D createRectPoint(Point2D point) {
            if (pointRect == null) {
                pointRect = new Rectangle2D.Double();
            }
            
            pointRect.setFrame(point.getX() - pointRectSize / 2d, 
                    point.getY() - pointRectSize / 2d, pointRectSize, pointRectSize);
            return pointRect;
        }
        
        public void paint(Graphics2D g2d) {
            if (points.length < 4) {
                return;
            }

            // Paint and stroke are saved here and restored at the end of the method.
            Paint oldPaint = g2d.getPaint();
            Stroke oldStroke = g2d.getStroke();

            g2d.setPaint(canvas.getContext().getSelectionStrokePaint1());
            g2d.setStroke(this.stroke);
            // When the second selection paint is a Color, drawing switches to XOR against it so
            // the handles contrast with the image below.
            if (canvas.getContext().getSelectionStrokePaint2() instanceof Color) {
                g2d.setXORMode((Color) canvas.getContext().getSelectionStrokePaint2());
            }
            
            AffineTransform at = canvas.getTransform();
            
            // Screen positions are kept so the edges can be drawn after all the handles are
            // filled.
            Point2D[] tPoints = new Point2D[this.points.length];
            
            for (int i=0; i<this.points.length; i++) {
                Point2D point = this.points[i];
                Point2D tPoint = at.transform(point, null);
                Rectangle2D rect = createRectPoint(tPoint);
                g2d.fill(rect);
                tPoints[i] = tPoint;
            }
            
            // Edges run 0-1-2-3-0, closing the quadrilateral; coordinates are truncated to int for
            // drawLine.
            Point2D p1 = tPoints[0];
            Point2D p2 = tPoints[1];
            g2d.drawLine((int)p1.getX(), (int)p1.getY(), 
                    (int)p2.getX(), (int)p2.getY());
            
            p1 = tPoints[1];
            p2 = tPoints[2];
            g2d.drawLine((int)p1.getX(), (int)p1.getY(), 
                    (int)p2.getX(), (int)p2.getY());
            
            p1 = tPoints[2];
            p2 = tPoints[3];
            g2d.drawLine((int)p1.getX(), (int)p1.getY(), 
                    (int)p2.getX(), (int)p2.getY());
            
            p1 = tPoints[3];
            p2 = tPoints[0];
            g2d.drawLine((int)p1.getX(), (int)p1.getY(), 
                    (int)p2.getX(), (int)p2.getY());
            
            g2d.setPaint(oldPaint);
            g2d.setStroke(oldStroke);
        }
        
        /**
         * Shows the move cursor while the pointer is over any handle; when none contains it, the
         * last reset leaves prevCursor in place.
         */
        public void mouseMoved(MouseEvent evt) {
            AffineTransform at = canvas.getTransform();
            
            for (int i=0; i<this.points.length; i++) {
                Point2D point = points[i];
                Point2D tPoint = at.transform(point, null);
                Rectangle2D rect = createRectPoint(tPoint);
                
                if (rect.contains(evt.getPoint())) {
                    canvas.setCursor(cursor);
                    break;
                }
                
                canvas.setCursor(prevCursor);
            }
        }
        
        /**
         * Selects the first handle, in index order, that contains the press point, so a lower
         * index wins where handles overlap.
         */
        public void mousePressed(MouseEvent evt) {
            if (!SwingUtilities.isLeftMouseButton(evt)) {
                return;
            }

            currentPoint = null;
            AffineTransform at = canvas.getTransform();
            
            for (int i=0; i<this.points.length; i++) {
                Point2D point = points[i];
                Point2D tPoint = at.transform(point, null);
                Rectangle2D rect = createRectPoint(tPoint);
                
                if (rect.contains(evt.getPoint())) {
                    currentPoint = point;
                    break;
                }
            }
            
            if (currentPoint == null) {
                return;
            }
            
            // The press position is the baseline for the first drag delta.
            startX = evt.getX();
            startY = evt.getY();
            tx = 0;
            ty = 0;
        }
        
        public void mouseDragged(MouseEvent evt) {
            if (!SwingUtilities.isLeftMouseButton(evt)) {
                return;
            }
            
            if (currentPoint == null) {
                return;
            }

            // Deltas are taken from the previous event and the baseline then advances, so they
            // never accumulate: a press at (100,100) dragged to (104,98) gives 4,-2, then (106,98)
            // gives 2,0.
            tx = evt.getX() - startX;
            ty = evt.getY() - startY;

            startX = evt.getX();
            startY = evt.getY();

            Point2D tPoint = transformPoint(currentPoint, tx, ty);
            currentPoint.setLocation(tPoint);
            // Only repaints; filterOp is not updated until the button is released.
            canvas.repaint();
        }
        
        public void mouseReleased(MouseEvent evt) {
            if (!SwingUtilities.isLeftMouseButton(evt)) {
                return;
            }
            
            if (currentPoint == null) {
                return;
            }

            tx = evt.getX() - startX;
            ty = evt.getY() - startY;

            startX = evt.getX();
            startY = evt.getY();

            Point2D tPoint = transformPoint(currentPoint, tx, ty);
            currentPoint.setLocation(tPoint);
            currentPoint = null;
            
            // Notifies toolStateChanged, which pushes the new corners into filterOp and renders.
            fireStateChanged();
        }
        
        /**
         * Maps an image point to screen, shifts it by the screen delta, then maps it back with the
         * inverse; at a zoom of 2 a 4-pixel drag moves the corner 2 image pixels.
         */
        private Point2D transformPoint(Point2D point, int tx, int ty) {
            AffineTransform at = canvas.getTransform();
            AffineTransform moveAt = AffineTransform.getTranslateInstance(tx, ty);
            
            // preConcatenate applies the translation after the canvas transform, that is, in
            // screen space.
            at.preConcatenate(moveAt);
            Point2D tPoint = at.transform(point, null);

            at = canvas.getTransform();
            // If the transform cannot be inverted, the exception is swallowed and at remains the
            // forward transform.
            try {
                at = at.createInverse();
            } catch (java.awt.geom.NoninvertibleTransformException e) {
            }
            return at.transform(tPoint, null);
        }
    }
}
