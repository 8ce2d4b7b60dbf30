/*
 * Toolbox action for the star selection tool: the constructor gives the inherited tool field a new
 * SelectionStarTool, and the name and icon path come from resource bundle entries keyed CTL_ and
 * ICON_.
 */
package renmevan.citra.modules.fxselection.actions.toolbox;

import renmevan.citra.actions.toolbox.AbstractToolAction;
import renmevan.citra.modules.fxselection.canvas.tool.SelectionStarTool;

import org.openide.util.NbBundle;

public class SelectionStarToolAction extends AbstractToolAction {
    
    public SelectionStarToolAction() {
        tool = new SelectionStarTool();
    }
    
    public String getName() {
        return NbBundle.getMessage(SelectionStarToolAction.class, "CTL_SelectionStarToolAction");
    }
    
    protected String iconResource() {
        return NbBundle.getMessage(SelectionStarToolAction.class, "ICON_SelectionStarToolAction");
    }
    
}
