package renmevan.citra.options;

/**
 * Options of the canvas and its tools.
 */
public class CanvasOptions {

    private static CanvasOptions instance;

    /** Size in screen pixels of the handles that tools draw. */
    protected int handleSize = 7;

    public static synchronized CanvasOptions getInstance() {
        if (instance == null) {
            instance = new CanvasOptions();
        }
        return instance;
    }

    public int getHandleSize() {
        return handleSize;
    }
}
