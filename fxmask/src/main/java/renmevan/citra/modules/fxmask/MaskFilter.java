package renmevan.citra.modules.fxmask;

import com.jhlabs.image.AbstractBufferedImageOp;
import com.jhlabs.image.PixelUtils;

import java.awt.Color;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import renmevan.citra.util.ImageUtilities;

/**
 * This filter implement the FX Mask algorithm
 */
public class MaskFilter extends AbstractBufferedImageOp {

    protected float alpha = 0.0f;
    protected float maskBrightness = 0.0f;
    protected boolean invert;
    protected boolean tile = false;
    protected BufferedImage mask;
    /**
     * Scratch buffer reused for every pixel. Each call to filterMask overwrites it.
     */
    private float[] hsb = new float[3];

    /**
     * Set the transparancy value
     * @param alpha a value between 0..1
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Get the transparancy value
     * @return alpha a value between 0..1
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * Set the mask
     * @param mask the mask
     */
    public void setMask(BufferedImage mask) {
        this.mask = mask;
    }

    /**
     * Get the mask
     * @return the mask
     */
    public BufferedImage getMask() {
        return mask;
    }

    /**
     * Set the mask brightness adjustment
     * @param brightness value added to the mask brightness
     */
    public void setMaskBrightness(float brightness) {
        this.maskBrightness = brightness;
    }

    /**
     * Get the mask brightness adjustment
     * @return value added to the mask brightness
     */
    public float getMaskBrightness() {
        return maskBrightness;
    }

    /**
     * Set the invert value
     * @param invert true to invert the mask map shading
     */
    public void setInvert(boolean invert) {
        this.invert = invert;
    }

    /**
     * Get the invert value
     * @return true to invert the mask map shading
     */
    public boolean getInvert() {
        return invert;
    }

    /**
     * Set the tile value
     * @param tile true to tile the mask
     */
    public void setTile(boolean tile) {
        this.tile = tile;
    }

    /**
     * Get the tile value
     * @return tile true if the mask is tiled
     */
    public boolean isTile() {
        return tile;
    }

    /**
     * Filter the mask color
     * @return mask color
     */
    private int filterMask(int rgb) {
        // the alpha component
        int a = rgb & 0xff000000;

        int r = (rgb >> 16) & 0xff;
        int g = (rgb) >> 8 & 0xff;
        int b = rgb & 0xff;

        Color.RGBtoHSB(r, g, b, hsb);
        // The brightness shift is applied in HSB space and clamped to 0..1. For example, 0.8 + 0.3
        // becomes 1.0.
        hsb[2] += maskBrightness;

        // Bound the brightness
        if (hsb[2] < 0.0f) {
            hsb[2] = 0.0f;
        } else if (hsb[2] > 1.0) {
            hsb[2] = 1.0f;
        }

        // convert the adjusted HSB back to RGB
        rgb = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
        // HSBtoRGB returns an opaque color, so the mask pixel's own alpha is put back here.
        return a | (rgb & 0x00ffffff);
    }

    @Override
    public BufferedImage filter(BufferedImage src, BufferedImage dest) {
        // Without a mask, src itself is returned and dest is left untouched.
        if (mask == null) return src;

        int width = src.getWidth();
        int height = src.getHeight();

        if (dest == null) {
            dest = createCompatibleDestImage(src, null);
        }

        BufferedImage workingMask = mask;
        // When tiling, the mask keeps its own size and repeats through the modulo indexes below.
        // Otherwise it is stretched to the image size, and the modulo changes nothing.
        if (!tile) {
            // Resize the mask map to fit the current image
            int wMask = mask.getWidth();
            int hMask = mask.getHeight();
            if (width != wMask || height != hMask) {
                workingMask = ImageUtilities.getScaledInstance(
                        mask, width, height, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            }
        }

        int maskWidth = workingMask.getWidth();
        int maskHeight = workingMask.getHeight();

        int[] inPixels = new int[width];
        int[] maskPixels = new int[maskWidth];

        for (int y = 0; y < height; y++) {
            getRGB(src, 0, y, width, 1, inPixels);
            getRGB(workingMask, 0, (y % maskHeight), maskWidth, 1, maskPixels);

            for (int x = 0; x < width; x++) {
                int maskRGB = maskPixels[(x % maskWidth)];
                int inRGB = inPixels[x];

                // Mask brightness value [0..255]
                maskRGB = filterMask(maskRGB);
                int v = PixelUtils.brightness(maskRGB);

                int ia = (inRGB >> 24) & 0xFF;

                // Final alpha value
                int a = (int) Math.round((255.0 * (v / 255.0) * getAlpha()) * (ia / 255.0));

                // Invert this space
                if (getInvert()) {
                    // Inversion comes after the source alpha is applied, so a fully transparent
                    // source pixel becomes opaque (255).
                    a = (255 - a);
                }

                // Only the alpha is replaced; the source RGB is kept.
                inPixels[x] = (a << 24) | (inRGB & 0x00ffffff);
            }
            setRGB(dest, 0, y, width, 1, inPixels);
        }

        return dest;
    }
}
