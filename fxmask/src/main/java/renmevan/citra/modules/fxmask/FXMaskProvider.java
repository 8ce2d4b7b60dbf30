/*
 * Supplies built-in masks listed in a properties resource found under this class's package path.
 * register loads that resource, sorts its keys, and splits each value into a category and a file
 * name. It adds one MaskItem per entry, and unregister empties the list again. Each MaskItem loads
 * its icon when it is created and reads its full mask image from the classpath on every getMask
 * call.
 */
package renmevan.citra.modules.fxmask;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import renmevan.citra.api.fxmask.AbstractMask;
import renmevan.citra.api.fxmask.Mask;
import renmevan.citra.api.fxmask.MaskProvider;

import org.openide.util.Lookup;

public class FXMaskProvider implements MaskProvider {
    /**
     * Filled by register and emptied by unregister; register appends, so calling it a second time
     * without unregister lists every mask twice.
     */
    protected List<Mask> maskList;
    protected String path;

    public FXMaskProvider() {
        maskList = new ArrayList<Mask>();
        
        // The resource root comes from the runtime class's package, e.g.
        // "renmevan/citra/modules/fxmask".
        path = getClass().getPackage().getName();
        path = path.replace(".", "/");
    }

	
    /**
     * Get mask list
     * @return the mask list
     */
    public List<Mask> getMaskList() {
        return maskList;
    }

    
    /**
     * Register the mask provider
     *
     */
    public void register() {
        // Resources are read through the class loader found in the default Lookup; for this class
        // the list is FXMaskProvider.properties under the package path.
        ClassLoader cl = Lookup.getDefault().lookup(ClassLoader.class);
        
        Properties props = new Properties();
        try (InputStream is = cl.getResourceAsStream(path + "/" + getClass().getSimpleName() 
                + ".properties")) {
            props.load(is);
        } catch (IOException ex) {
            Logger logger = Logger.getLogger(getClass().getName());
            logger.log(Level.WARNING, ex.getMessage());
            // A load failure is logged, and the list stays unchanged.
            return;
        }
        
        // sort it
        TreeSet<Object> set = new TreeSet<Object>(props.keySet());
        // Keys are visited in String order, so "mask10" comes before "mask2", and the masks are
        // added in that order.
        Iterator<Object> it = set.iterator();
        while (it.hasNext()) {
            String value = props.getProperty((String)it.next());
            // Each value has the form "Category|file name". A value without a second token makes
            // nextToken throw NoSuchElementException out of register, after the earlier entries
            // have already been added.
            StringTokenizer tokenizer = new StringTokenizer(value, "|");
            String category = tokenizer.nextToken();
            String name = tokenizer.nextToken();
            
            maskList.add(new MaskItem(name, category));
        }
    }

    /**
     * Unregister the mask provider
     */
    public void unregister() {
        maskList.clear();
    }
    
    
	
    /**
     * A mask backed by classpath images in a folder under path/mask, named after its category.
     */
    private class MaskItem extends AbstractMask {
        private String itemPath;

        public MaskItem(String name, String category) {
            this.name = name;
            this.category = category;
            
            // The category is lower-cased and stripped of spaces, so "Basic Shapes" gives path +
            // "/mask/basicshapes/".
            String trimCategory = category.trim().toLowerCase().replace(" ", "");
            itemPath = path + "/mask/" + trimCategory + "/"; 

            try {
                // The icon name inserts "-icon" before the last dot, so "circle.png" is read as
                // "circle-icon.png". A name with no dot, a missing resource or an unreadable image
                // is logged and leaves icon null.
                int index = name.lastIndexOf(".");
                ClassLoader cl = Lookup.getDefault().lookup(ClassLoader.class);
                try (InputStream is = cl.getResourceAsStream(itemPath + name.substring(0, index) 
                    + "-icon" + name.substring(index, name.length()))) {
                    BufferedImage image = ImageIO.read(is);
                    icon = new ImageIcon(image);
                }
            } catch (Exception ex) {
                Logger logger = Logger.getLogger(getClass().getName());
                logger.log(Level.WARNING, ex.getMessage());
            }
        }
        
        
    	/**
        * Get the mask image
        * @param width the desired mask width
        * @param height the desired mask height
        * @return a BufferedImage representation of a mask
        */
        public BufferedImage getMask(int width, int height) {
            BufferedImage img = null;
            
            // width and height are ignored: the file is read at its own size on every call, and
            // any failure is logged and yields null.
            ClassLoader cl = Lookup.getDefault().lookup(ClassLoader.class);
            try (InputStream is = cl.getResourceAsStream(itemPath + name)) {
                img = ImageIO.read(is);
            } catch (Exception ex) {
                img = null;
                Logger logger = Logger.getLogger(getClass().getName());
                logger.log(Level.WARNING, ex.getMessage());
            }
            
            return img;
        }
    }

}
