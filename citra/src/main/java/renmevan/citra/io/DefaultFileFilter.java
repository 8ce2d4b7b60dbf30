package renmevan.citra.io;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that accepts folders and the files of the added extensions.
 */
public class DefaultFileFilter extends FileFilter {

    protected List<String> extensions = new ArrayList<String>();
    protected String description;

    public DefaultFileFilter() {
    }

    /** Adds an extension, without the dot, such as "png". */
    public void addExtension(String extension) {
        extensions.add(extension.toLowerCase(Locale.ENGLISH));
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName();
        int i = name.lastIndexOf('.');
        return i > 0 && extensions.contains(name.substring(i + 1).toLowerCase(Locale.ENGLISH));
    }
}
