package renmevan.citra;

import org.openide.util.NbBundle;

/**
 * Application wide helpers.
 */
public final class Application {

    private Application() {
    }

    /**
     * Returns the message of the given key from the application bundle.
     */
    public static String getMessage(String key) {
        return NbBundle.getMessage(Application.class, key);
    }
}
