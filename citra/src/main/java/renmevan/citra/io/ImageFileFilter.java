package renmevan.citra.io;

import javax.imageio.ImageIO;

import renmevan.citra.Application;

/**
 * File filter of the image formats that ImageIO reads.
 */
public class ImageFileFilter extends DefaultFileFilter {

    public ImageFileFilter() {
        for (String suffix : ImageIO.getReaderFileSuffixes()) {
            addExtension(suffix);
        }
        setDescription(Application.getMessage("CTL_ImageFiles"));
    }
}
