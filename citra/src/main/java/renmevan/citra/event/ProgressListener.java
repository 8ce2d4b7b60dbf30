/*
 * Callbacks for the stages of long running work such as rendering; events for a failure carry the
 * exception.
 */
package renmevan.citra.event;

import java.util.EventListener;

public interface ProgressListener extends EventListener {

    public void progressStarted(ProgressEvent evt);

    public void progressCompleted(ProgressEvent evt);

    public void progressCancelled(ProgressEvent evt);

    public void progressFailed(ProgressEvent evt);
}
