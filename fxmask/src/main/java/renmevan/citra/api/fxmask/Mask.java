package renmevan.citra.api.fxmask;

import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * Mask Interface
 */
public interface Mask {
    
    /**
     * Get the mask category name
     * @return the mask category name
     */
    public String getCategory();
    
    /**
     * Get mask name
     * @return the mask name
     */
    public String getName();
    
    /**
     * Get the mask icon
     * @return the mask icon
     */
    public Icon getIcon();
            
    /**
     * Get the mask image
     * @param width the desired mask width
     * @param height the desired mask height
     * @return a BufferedImage representation of a mask
     */
    public BufferedImage getMask(int width, int height);
}
