package renmevan.citra.api.fxmask;

import java.util.List;

/**
 * Mask Provider Interface
 */
public interface MaskProvider {
    
    /**
     * Get mask list
     * @return the mask list
     */
    public List<Mask> getMaskList();
    /**
     * Register the mask provider
     * @see #unregister()
     */
    public void register();
    /**
     * Unregister the mask provider
     * @see #register()
     */
    public void unregister();
}
