package renmevan.citra.event;

import java.util.EventObject;

/**
 * Event of a long running work such as rendering; a failed work carries its exception.
 */
@SuppressWarnings("serial")
public class ProgressEvent extends EventObject {

    protected Exception exception;

    public ProgressEvent(Object source) {
        this(source, null);
    }

    public ProgressEvent(Object source, Exception exception) {
        super(source);
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
