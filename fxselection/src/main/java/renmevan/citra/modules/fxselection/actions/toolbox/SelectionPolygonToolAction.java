/*
 * Toolbox action that sets the inherited tool to a new SelectionPolygonTool and reads both its
 * display name and its icon resource path from the package resource bundle, keys CTL_ and ICON_.
 */
package renmevan.citra.modules.fxselection.actions.toolbox;

import renmevan.citra.actions.toolbox.AbstractToolAction;
import renmevan.citra.modules.fxselection.canvas.tool.SelectionPolygonTool;

import org.openide.util.NbBundle;

public class SelectionPolygonToolAction extends AbstractToolAction {
    
    public SelectionPolygonToolAction() {
        tool = new SelectionPolygonTool();
    }
    
    public String getName() {
        return NbBundle.getMessage(SelectionPolygonToolAction.class, "CTL_SelectionPolygonToolAction");
    }
    
    protected String iconResource() {
        return NbBundle.getMessage(SelectionPolygonToolAction.class, "ICON_SelectionPolygonToolAction");
    }
    
}
