package renmevan.citra.api.fxmask;

import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * Abstract Mask
 * @see Mask
 */
public class AbstractMask implements Mask {
    /**
     * Left null here; subclasses such as the provider's mask items fill these in.
     */
    protected String category;
    protected String name;
    protected Icon icon;
    
    /**
     * Get mask name
     * @return the mask name
     */
    public String getName() {
        return this.name;
    }   
	
    /**
     * Get the mask category name
     * @return the mask category name
     */
    public String getCategory() {
        return this.category;
    }
    
    /**
     * Get the mask icon
     * @return the mask icon
     */
    public Icon getIcon() {
        return this.icon;
    }
    
    /**
     * Get the mask image
     * @param width the desired mask width
     * @param height the desired mask height
     * @return a BufferedImage representation of a mask
     */
    public BufferedImage getMask(int width, int height) {
        // Base default with no image; callers treat null as no mask, so subclasses that supply an
        // image override this.
        return null;
    }
}
