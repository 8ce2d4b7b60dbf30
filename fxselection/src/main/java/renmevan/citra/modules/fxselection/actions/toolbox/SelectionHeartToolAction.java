/*
 * Toolbox action whose tool is a new SelectionHeartTool; its display name and icon resource path
 * are both read from the package's resource bundle under the CTL_ and ICON_ keys.
 */
package renmevan.citra.modules.fxselection.actions.toolbox;

import renmevan.citra.actions.toolbox.AbstractToolAction;
import renmevan.citra.modules.fxselection.canvas.tool.SelectionHeartTool;

import org.openide.util.NbBundle;

public class SelectionHeartToolAction extends AbstractToolAction {
    
    public SelectionHeartToolAction() {
        tool = new SelectionHeartTool();
    }
    
    public String getName() {
        return NbBundle.getMessage(SelectionHeartToolAction.class, "CTL_SelectionHeartToolAction");
    }
    
    protected String iconResource() {
        return NbBundle.getMessage(SelectionHeartToolAction.class, "ICON_SelectionHeartToolAction");
    }
    
}
