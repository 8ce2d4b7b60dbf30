package renmevan.citra.util;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * IO helpers; the file chooser is shared and used on the event dispatch thread only.
 */
public final class IOUtilities {

    private static JFileChooser fileChooser;
    private static File userDir;

    private IOUtilities() {
    }

    /**
     * Returns the shared file chooser, opened in the folder of the last file used.
     */
    public static JFileChooser getFileChooser() {
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
        }
        if (userDir != null) {
            fileChooser.setCurrentDirectory(userDir);
        }
        return fileChooser;
    }

    /** Remembers the folder of the given file, or the folder itself. */
    public static void setUserDir(File file) {
        userDir = file.isDirectory() ? file : file.getParentFile();
    }
}
