/*
 * Swing component that shows the image held by an FXRenderer, scaled by the zoom factor and
 * centered, over a plain or checkerboard background, with the selection model and the context's
 * tool drawn on top. The image-to-screen mapping is a cached transform that paint rebuilds
 * whenever transformValid was cleared by a zoom change, resize or crop. render runs the renderer
 * on a background thread and reports through ProgressListener events; zoom and image file changes
 * are announced as property changes. The openFile flag lets a render after opening a file proceed
 * without a filter.
 */
package renmevan.citra.canvas;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.UIManager;

import renmevan.citra.event.ProgressEvent;
import renmevan.citra.event.ProgressListener;

/**
 * Image effects canvas which display the image view and responsible for
 * rendering final image
 * 
 */
public class FXCanvas extends JComponent
{
    /**
     * Property names given to firePropertyChange: zoom changes come from setZoomFactor and image
     * file changes from setImageFile.
     */
    public static final String ZOOM_FACTOR_PROPERTY = "zoomFactor";
    public static final String IMAGE_FILE_PROPERTY = "imageFile";
    public static final String FILTER_OP_PROPERTY = "filterOp";

    /**
     * Scale from image pixels to screen pixels; values above 1.0 turn on bicubic interpolation in
     * paintImage.
     */
    protected double zoomFactor = 1.0;
    protected boolean fitSize = false;

    protected FXRenderer renderer;
    protected FXContext context;
    /**
     * Scales by zoomFactor, then translates to center the image in the component; it is current
     * only while transformValid is true.
     */
    protected AffineTransform transform;
    /**
     * Screen-space bounds of the image, or of a preferred-size placeholder when nothing is
     * rendered; the background and the empty-canvas border are drawn inside it.
     */
    protected Rectangle2D imageBounds = new Rectangle2D.Double();
    protected boolean transformValid;
    protected boolean backgroundCheckerboard = false;
    protected Color checkerColor1 = Color.WHITE;
    protected Color checkerColor2 = new Color(204,204,204,255);
    protected Stroke borderStroke = new BasicStroke(2.0f);
    protected FXSelectionModel selectionModel;
    /**
     * Last started background render; render joins it before starting another, so a new render
     * waits for the previous one to end.
     */
    protected Thread renderThread;
    /**
     * Set by setImageFile; while true, render runs even without a filter or rendered image, and
     * the render thread clears it when it finishes or fails.
     */
    protected boolean openFile;

    
    /**
     * Renderer and selection model get a back reference to this canvas; focusability lets the key
     * listener receive Escape.
     */
    public FXCanvas() 
    {
        renderer = new FXRenderer(this);
        selectionModel = new FXSelectionModel(this);
        setFocusable(true);

        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Escape drops the selection and repaints so it is no longer drawn.
                    getSelectionModel().setSelectionArea(null);
                    repaint();
                }
            }
        });

        // Enabling component events makes processComponentEvent see resizes even with no
        // ComponentListener registered.
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK
                | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
        setPreferredSize(new Dimension(400,400));
        transformValid = false;
        openFile = false;
    }

    // ------------- Paint components -------------- //
    public @Override void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // The transform is rebuilt lazily here, before any drawing uses imageBounds or transform.
        if (!transformValid) {
            updateTransform();
        }
        paintCanvasBackground(g2d);
        paintImage(g2d);
        BufferedImage image = renderer.getRenderedImage();
        // Selection and tool are drawn over the image only when one exists; an empty canvas gets a
        // border instead.
        if (image != null) {
            selectionModel.paint(g2d);
            paintTool(g2d);
        } else {
            paintCanvasBorder(g2d);
        }
    }

    /**
     * Only the area inside imageBounds is filled, not the whole component; the previous paint is
     * restored on both paths.
     */
    protected void paintCanvasBackground(Graphics2D g2d)
    {
        Paint oldPaint = g2d.getPaint();
        // plain color
        if (!backgroundCheckerboard) {
            g2d.setPaint(checkerColor1);
            Rectangle clip = g2d.getClipBounds();
            if (clip == null) {
                g2d.fill(imageBounds);
            } else {
                g2d.fill(imageBounds.createIntersection(clip));
            }
            g2d.setPaint(oldPaint);
            return;
        } 
        // checkerboard, just too easy to implement this way
        double x = imageBounds.getX();
        double y = imageBounds.getY();
        double w = imageBounds.getWidth();
        double h = imageBounds.getHeight();
        int boxWidth = 8;
        int row = 0;
        int col = 0;
        int totalRow = (int)(h/boxWidth);
        int totalCol = (int)(w/boxWidth);
        // adjust to clip
        Rectangle clip = g2d.getClipBounds();
        // With a clip, drawing starts at the first cell under it and stops about one cell past its
        // extent; a clip top of 30 on an image at y 10 starts at row 2.
        if (clip != null) {
            row = (int)((clip.getY() - y)/boxWidth);
            int tRow = (int)(clip.getHeight()/boxWidth)+row+1;
            if (totalRow > tRow) {
                totalRow = tRow;
            }
            col = (int)((clip.getX() - x)/boxWidth);
            int tCol = (int)(clip.getWidth()/boxWidth)+col+1;
            if (totalCol > tCol) {
                totalCol = tCol;
            }
        }
        // check if invalid or outside the view
        if (row < 0) row = 0;
        if (col < 0) col = 0;

        for (int i= row; i <= totalRow; i++) {
            for (int j= col; j <= totalCol; j++) {
                // Parity uses absolute cell indices, so the pattern stays aligned wherever the
                // clip starts.
                if ((i % 2) == (j % 2)) {
                    g2d.setPaint(checkerColor1);
                } else {
                    g2d.setPaint(checkerColor2);
                }
                // make sure that the checkerboard is within the image bounds
                if (i < totalRow && j < totalCol) {
                    g2d.fillRect((int)x+j*boxWidth, (int)y+i*boxWidth, boxWidth, boxWidth);
                } else {
                    double bw; // box width
                    double bh; // box height

                    if (j*boxWidth <= w) {
                        bw = w - j*boxWidth;
                    } else {
                        bw = boxWidth;
                    }
                    if (i*boxWidth <= h) {
                        bh = h - i*boxWidth;
                    } else {
                        bh = boxWidth;
                    }
                    g2d.fillRect((int)x+j*boxWidth, (int)y+i*boxWidth,
                            (int)bw, (int)bh);
                }
            }
        }
        g2d.setPaint(oldPaint);
    }

    /**
     * The image is drawn through the cached transform; bicubic interpolation is used only when
     * enlarging, and a hint that was set before is put back afterward.
     */
    protected void paintImage(Graphics2D g2d)
    {
        BufferedImage image = renderer.getRenderedImage();
        if (image != null) {
            Object hints = null;
            if (zoomFactor > 1.0) {
                // improve image quality at zoom larger than 1
                hints = g2d.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                        RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            }
            g2d.drawRenderedImage(image, transform);
            if (hints != null) {
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hints);
            }
        }
    }

    protected void paintTool(Graphics2D g2d)
    {
        if (context == null || context.getTool() == null) {
            return;
        }
        context.getTool().paint(g2d);
    }

    /**
     * Outlines the placeholder frame in the look and feel's controlShadow color with a 2-pixel
     * stroke, restoring paint and stroke after.
     */
    protected void paintCanvasBorder(Graphics2D g2d)
    {
        Paint oldPaint = g2d.getPaint();
        Stroke oldStroke = g2d.getStroke();
        g2d.setPaint(UIManager.getColor("controlShadow"));
        g2d.setStroke(borderStroke);
        g2d.draw(imageBounds);
        g2d.setPaint(oldPaint);
        g2d.setStroke(oldStroke);
    }
    // ------------- Paint components end ----------- //

    public BufferedImage getSourceImage()
    {
        return renderer.getSourceImage();
    }
    
    public BufferedImage getRenderedImage()
    {
        return renderer.getRenderedImage();
    }

    /**
     * Returns a copy, so callers cannot change the cached transform.
     */
    public AffineTransform getTransform()
    {
        return new AffineTransform(transform);
    }

    /**
     * The transform is invalidated even with no image, but the preferred size and property event
     * happen only with one. Example: an 800 by 600 image at zoom 0.5 asks for 400 by 300, and
     * revalidate lets the enclosing container lay out again.
     */
    public void setZoomFactor(double zoomFactor)
    {
        double old = this.zoomFactor;
        this.zoomFactor = zoomFactor;
        transformValid = false;
        BufferedImage image = renderer.getRenderedImage();
        if (image == null) {
            return;
        }
        double w = image.getWidth() * zoomFactor;
        double h = image.getHeight() * zoomFactor;
        Dimension size = new Dimension();
        size.setSize(w, h);
        setPreferredSize(size);
        revalidate();
        firePropertyChange(ZOOM_FACTOR_PROPERTY, old, zoomFactor);
    }

    public double getZoomFactor()
    {
        return this.zoomFactor;
    }

    /**
     * Override {@inheritDoc }
     * Invalidates the transform and repaints when the component is resized
     *
     * @param evt {@inheritDoc }
     */
    protected @Override void processComponentEvent(ComponentEvent evt) {
        // Resizing moves the centered image, so the transform must be rebuilt on the next paint.
        if (evt.getID() == ComponentEvent.COMPONENT_RESIZED) {
            transformValid = false;
            // A paint may have run with the old transform before this event arrived.
            repaint();
        }
        super.processComponentEvent(evt);
    }

    /**
     * Example: a 500 by 400 component showing a 200 by 100 image at zoom 2 gives w 400, h 200, tx
     * 50, ty 100, so imageBounds becomes (50,100,400,200). preConcatenate applies the translation
     * after the scale, so the offset is in screen pixels; an image larger than the component gets
     * a negative offset.
     */
    protected void updateTransform()
    {
        // center the image
        BufferedImage image = renderer.getRenderedImage();
        if (image != null) {
            Dimension size = getSize();
            double w = image.getWidth() * zoomFactor;
            double h = image.getHeight() * zoomFactor;
            double tx = (size.getWidth() - w)/2.0;
            double ty = (size.getHeight() - h)/2.0;
            transform = AffineTransform.getScaleInstance(zoomFactor, zoomFactor);
            AffineTransform translateAt = AffineTransform.getTranslateInstance(tx, ty);
            transform.preConcatenate(translateAt);
            imageBounds.setFrame(0.0, 0.0, image.getWidth(), image.getHeight());
            imageBounds = transform.createTransformedShape(imageBounds).getBounds2D();
        } else {
            // With no image the preferred size stands in for the image size, so the placeholder is
            // scaled and centered the same way.
            Dimension prefSize = getPreferredSize();
            imageBounds.setFrame(0.0, 0.0, prefSize.getWidth(), prefSize.getHeight());
            Dimension size = getSize();
            double w = imageBounds.getWidth() * zoomFactor;
            double h = imageBounds.getHeight() * zoomFactor;
            double tx = (size.getWidth() - w)/2.0;
            double ty = (size.getHeight() - h)/2.0;
            transform = AffineTransform.getScaleInstance(zoomFactor, zoomFactor);
            AffineTransform translateAt = AffineTransform.getTranslateInstance(tx, ty);
            transform.preConcatenate(translateAt);
            imageBounds = transform.createTransformedShape(imageBounds).getBounds2D();
        }
        transformValid = true;
    }

    /**
     * The old file is read before the renderer changes it so the event carries both values; open
     * is kept for render.
     */
    public void setImageFile(File file, boolean open)
    {
        File old = renderer.getImageFile();
        renderer.setImageFile(file, open);
        openFile = open;
        firePropertyChange(IMAGE_FILE_PROPERTY, old, file);
    }

    public File getImageFile()
    {
        return renderer.getImageFile();
    }

    public boolean isOpenFile()
    {
        return this.openFile;
    }

    public void setFilterOp(BufferedImageOp filterOp)
    {
        renderer.setFilterOp(filterOp);
    }

    public BufferedImageOp getFilterOp()
    {
        return renderer.getFilterOp();
    }

    public void setContext(FXContext context)
    {
        this.context = context;
    }

    public FXContext getContext()
    {
        return this.context;
    }

    public void setBackgroundCheckerboard(boolean checkerboard)
    {
        backgroundCheckerboard = checkerboard;
        repaint();
    }

    public boolean isBackgroundCheckerboard()
    {
        return backgroundCheckerboard;
    }

    public FXSelectionModel getSelectionModel()
    {
        return this.selectionModel;
    }

    /**
     * Blocks the caller until the previous render thread ends, retrying join after an
     * interruption, then starts a new thread and returns without waiting for it.
     */
    public void render()
    {
        // wait if previous thread is still running
        if (renderThread != null) {
            while (renderThread.isAlive()) {
                try {
                    renderThread.join();
                } catch (InterruptedException ie) { }
            }
        }
        
        // Without a rendered image or a filter there is nothing to render, unless a file is being
        // opened.
        if (renderer.getRenderedImage() == null || getFilterOp() == null) {
            if (openFile == false) {
                return;
            }
        }

        renderThread = new Thread() {
            @Override public void run()
            {
                // Listeners hear started before the render and either failed or completed after
                // it, with openFile cleared in both cases.
                fireProgressStarted();
                try {
                    renderer.render();
                } catch (Exception ex) {
                    // report the error to the listeners so it can be shown to the user
                    fireProgressFailed(ex);
                    openFile = false;
                    repaint();
                    return;
                }

                // After a filter render, calling setZoomFactor with the unchanged zoom resizes the
                // preferred size to the new image and invalidates the transform; a render that
                // opened a file skips this.
                if (openFile == false) {
                    setZoomFactor(zoomFactor);
                    repaint();
                }
                fireProgressCompleted();
                openFile = false;
            }
        };
        renderThread.start();
    }

    /**
     * Delegates to the renderer and repaints without the progress events that discard and crop
     * fire.
     */
    public void apply()
    {
        renderer.apply();
        repaint();
    }

    public void discard()
    {
        fireProgressStarted();
        renderer.discard();
        repaint();
        fireProgressCompleted();
    }

    /**
     * The selection is cleared before cropping, and the transform is invalidated since the cropped
     * image can have different bounds.
     */
    public void crop(Area area)
    {
        fireProgressStarted();
        getSelectionModel().setSelectionArea(null);
        renderer.crop(area);
        transformValid = false;
        repaint();
        fireProgressCompleted();
    }
    
    /**
     * Listeners live in the JComponent's listenerList under the ProgressListener class key.
     */
    public void addProgressListener(ProgressListener listener)
    {
        listenerList.add(ProgressListener.class, listener);
    }
    
    public void removeProgressListener(ProgressListener listener)
    {
        listenerList.remove(ProgressListener.class, listener);
    }
    
    /**
     * listenerList holds class and listener pairs, so the loop steps by 2 from the end, calling
     * the most recently added listener first; one event object is shared by all.
     */
    protected void fireProgressStarted()
    {
        Object[] listeners = listenerList.getListenerList();
        ProgressEvent event = new ProgressEvent(this);
        for (int i = listeners.length - 2; i >=0 ; i -= 2) {
            if (listeners[i] == ProgressListener.class) {
                ((ProgressListener) listeners[i+1]).progressStarted(event);
            }
        }
    }
    
    protected void fireProgressCompleted()
    {
        Object[] listeners = listenerList.getListenerList();
        ProgressEvent event = new ProgressEvent(this);
        for (int i = listeners.length - 2; i >=0 ; i -= 2) {
            if (listeners[i] == ProgressListener.class) {
                ((ProgressListener) listeners[i+1]).progressCompleted(event);
            }
        }        
    }

    protected void fireProgressCancelled()
    {
        Object[] listeners = listenerList.getListenerList();
        ProgressEvent event = new ProgressEvent(this);
        for (int i = listeners.length - 2; i >=0 ; i -= 2) {
            if (listeners[i] == ProgressListener.class) {
                ((ProgressListener) listeners[i+1]).progressCancelled(event);
            }
        }
    }

    /**
     * The event carries the exception so listeners can report it; render calls this when the
     * renderer throws.
     */
    protected void fireProgressFailed(Exception ex)
    {
        Object[] listeners = listenerList.getListenerList();
        ProgressEvent event = new ProgressEvent(this, ex);
        for (int i = listeners.length - 2; i >=0 ; i -= 2) {
            if (listeners[i] == ProgressListener.class) {
                ((ProgressListener) listeners[i+1]).progressFailed(event);
            }
        }        
    }
}
