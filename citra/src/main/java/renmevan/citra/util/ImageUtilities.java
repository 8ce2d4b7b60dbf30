package renmevan.citra.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

/**
 * Image helpers.
 */
public final class ImageUtilities {

    private ImageUtilities() {
    }

    /**
     * True when ImageIO has a reader for the content of the file.
     */
    public static boolean isFileImage(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            return in != null && ImageIO.getImageReaders(in).hasNext();
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Returns the image drawn at exactly w x h, with its alpha.
     *
     * @param hint a RenderingHints.VALUE_INTERPOLATION_* value, or null for bilinear
     */
    public static BufferedImage getScaledInstance(BufferedImage image, int w, int h, Object hint) {
        BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = scaled.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                hint == null ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : hint);
        g2d.drawImage(image, 0, 0, w, h, null);
        g2d.dispose();
        return scaled;
    }

    /**
     * Returns a new ARGB image of the size of src, holding its pixels when copy is true.
     */
    public static BufferedImage createImageARGB(BufferedImage src, boolean copy) {
        BufferedImage image = new BufferedImage(src.getWidth(), src.getHeight(),
                BufferedImage.TYPE_INT_ARGB);
        if (copy) {
            Graphics2D g2d = image.createGraphics();
            g2d.drawImage(src, 0, 0, null);
            g2d.dispose();
        }
        return image;
    }
}
