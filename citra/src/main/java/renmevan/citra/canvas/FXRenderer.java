package renmevan.citra.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.imageio.ImageIO;

import renmevan.citra.Application;
import renmevan.citra.util.ImageUtilities;

/**
 * Holds the source image (the image being edited) and the rendered image (the source with the
 * filter op applied, only inside the selection when there is one). The images are replaced, never
 * changed, so the canvas can paint while render() runs on the render thread.
 */
public class FXRenderer {

    protected FXCanvas canvas;
    protected volatile BufferedImage sourceImage;
    protected volatile BufferedImage renderedImage;
    protected File imageFile;
    protected boolean openFile;
    protected volatile BufferedImageOp filterOp;

    public FXRenderer(FXCanvas canvas) {
        this.canvas = canvas;
    }

    public BufferedImage getSourceImage() {
        return sourceImage;
    }

    public BufferedImage getRenderedImage() {
        return renderedImage;
    }

    public File getImageFile() {
        return imageFile;
    }

    /** With open, the next render() reads the file instead of applying the op. */
    public void setImageFile(File file, boolean open) {
        this.imageFile = file;
        this.openFile = open;
    }

    public void setFilterOp(BufferedImageOp filterOp) {
        this.filterOp = filterOp;
    }

    public BufferedImageOp getFilterOp() {
        return filterOp;
    }

    public void render() throws Exception {
        if (openFile) {
            openFile = false;
            BufferedImage image = ImageIO.read(imageFile);
            if (image == null) {
                throw new IOException(MessageFormat.format(
                        Application.getMessage("MSG_InvalidImageFile.Text"), imageFile.getName()));
            }
            image = ImageUtilities.createImageARGB(image, true);
            sourceImage = image;
            renderedImage = image;
            return;
        }
        BufferedImage source = sourceImage;
        BufferedImageOp op = filterOp;
        if (source == null || op == null) {
            return;
        }
        BufferedImage result = op.filter(source, null);
        Area area = canvas.getSelectionModel().getSelectionArea();
        if (area != null) {
            // only the pixels inside the selection take the filtered ones
            BufferedImage image = ImageUtilities.createImageARGB(source, true);
            Graphics2D g2d = image.createGraphics();
            g2d.setClip(area);
            g2d.setComposite(java.awt.AlphaComposite.Src);
            g2d.drawImage(result, 0, 0, null);
            g2d.dispose();
            result = image;
        }
        renderedImage = result;
    }

    /** The rendered image becomes the source image. */
    public void apply() {
        sourceImage = renderedImage;
    }

    /** The rendered image is dropped for the source image. */
    public void discard() {
        renderedImage = sourceImage;
    }

    /** Crops both images to the bounds of the area, in image coordinates. */
    public void crop(Area area) {
        BufferedImage source = sourceImage;
        if (source == null || area == null) {
            return;
        }
        Rectangle r = area.getBounds().intersection(
                new Rectangle(0, 0, source.getWidth(), source.getHeight()));
        if (r.isEmpty()) {
            return;
        }
        sourceImage = copy(source, r);
        renderedImage = copy(renderedImage, r);
    }

    private static BufferedImage copy(BufferedImage image, Rectangle r) {
        return ImageUtilities.createImageARGB(image.getSubimage(r.x, r.y, r.width, r.height), true);
    }
}
