package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.PixelUtils;
import com.jhlabs.image.PointFilter;

import java.awt.Color;
import java.util.Arrays;

/**
 * <em>A synthetic image filter to change selective color in the 
 * image by increasing the strength of a specified color channel. </em>
 * <br>
 * The target color is specified in {@link #setColor(int)}, the strength of the target color channel
 * is controlled by {@link #setFactor(float)} while the similarity of the target color 
 * to the colors of the pixels in the image is controlled by {@link #setTolerance(int)}
 * The pixel with similar color to the target color will be tighten to the specified color 
 * channel, stronger the value of the {@link #factor} will in effect, results the 
 * pixel with similar color to the target color to have stronger color. 
 * </br>
 *
 */
public class VividFilter extends PointFilter {
    
    protected int color = Color.GREEN.getRGB();
    /**
     * Index of the dominant channel (0 red, 1 green, 2 blue); it must agree with the default
     * colour above.
     */
    protected int dominantChannel = 1; // green is the default
    /**
     * Stored as 1 + factor, so getFactor() reports 0.1 here.
     */
    protected float factor = 1.1f;
    protected int tolerance = 200;

    /** Creates a new VividFilter */
    public VividFilter() {}
    
    /**
     * Sets the color value in RGB color space.
     * @param rgb the rgb value
     */
    public void setColor(int rgb) {
        color = rgb;
        
        // determine the max color component
        int red = (rgb >> 16) & 0xff;
        int green = (rgb >> 8) & 0xff;
        int blue = rgb & 0xff;
        
        int[] components = new int[] {red, green, blue};
        // Sorting only finds the largest value; ties go to red, then green. For example, (200,
        // 200, 50) and pure grey both select red.
        Arrays.sort(components);
        
        if(components[2] == red)
            dominantChannel = 0;
        else if (components[2] == green) 
            dominantChannel = 1;
        else
            dominantChannel = 2;
    }

    /**
     * Gets the color
     * @return the color integer RGB value
     */
    public int getColor() {
        return color;
    }

    /**
     * The scalar factor to be applied to the target color channel
     * @param factor the factor, higher values represent stronger color channel
     */
    public void setFactor(float factor) {
        // For example, setFactor(0.3) stores 1.3; getFactor() undoes the offset.
        this.factor = 1.0F + factor;
    }

    /**
     * Gets the factor
     * @return the factor
     */
    public float getFactor() {
        return factor - 1.0F;
    }
    
    /**
     * Sets the tolerance value, the threshold used to determine similarity
     * between the target color and the pixels in the image
     * @param tolerance the tolerance 
     */
    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    /**
     * Gets the tolerance
     * @return the tolerance
     */
    public int getTolerance() {
        return tolerance;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int filterRGB(int x, int y, int rgb) {
        
        // Pixels that PixelUtils.nearColors does not judge within tolerance of the target are
        // returned unchanged, alpha included.
        if ( !PixelUtils.nearColors(rgb, color, tolerance))
            return rgb;
        
        // retrieve each color component
        int a = rgb & 0xff000000;
        
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        
        int cr = (color >> 16) & 0xff;
        int cg = (color >> 8) & 0xff;
        int cb = color & 0xff;
        
        // The boost grows with how far the pixel's channel is below the target's. For target green
        // 255, pixel green 100 and factor 0.3: boost = 0.3 * 155 / 255 ≈ 0.18, so green becomes 118.
        // A channel at or above the target's gets no boost.
        float tR = cr - r;
        float tG = cg - g;
        float tB = cb - b;
        float boost = 0.0f;
        
        if (dominantChannel == 0) {
            
            // red is the dominant color, intensify the red channel
            g = PixelUtils.clamp(g);
            b = PixelUtils.clamp(b);
            if (tR > 0)
                boost = getFactor() * (tR / 255.0f);

            r = PixelUtils.clamp((int)(r * (1.0f + boost)));
        } else if (dominantChannel == 1) {
            
            // green is the dominant color, intensify the green channel
            r = PixelUtils.clamp(r);
            b = PixelUtils.clamp(b);
            if (tG > 0)
                boost = getFactor() * (tG / 255.0f);
            
            g = PixelUtils.clamp((int)(g * (1.0f + boost)));

        } else {
            
            // blue is the dominant color, intensify the blue channel
            r = PixelUtils.clamp(r);
            g = PixelUtils.clamp(g);
            if (tB > 0)
                boost = getFactor() * (tB / 255.0f);
            
            b = PixelUtils.clamp((int)(b * (1.0f + boost)));
        }
        
        // The source alpha is kept. The channels were clamped to 0..255, so the shifts cannot
        // spill into neighbouring channels.
        return a | (r << 16) | (g << 8) | b;
        
    }

}
