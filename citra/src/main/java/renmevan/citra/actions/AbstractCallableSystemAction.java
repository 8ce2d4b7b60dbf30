package renmevan.citra.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Base of the application actions: default help, and performAction runs on the calling
 * (event dispatch) thread.
 */
@SuppressWarnings("serial")
public abstract class AbstractCallableSystemAction extends CallableSystemAction {

    public AbstractCallableSystemAction() {
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected @Override boolean asynchronous() {
        return false;
    }
}
