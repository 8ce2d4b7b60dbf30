/*
 * Builds a heart-shaped selection area from a square and two circles, rotated and then recentered
 * on (50, 50).
 */
package renmevan.citra.modules.fxselection.canvas.tool;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import renmevan.citra.canvas.tool.AbstractSelectionAreaTool;

public class SelectionHeartTool extends AbstractSelectionAreaTool {
    
    protected Area createArea() {
        double cx = 50;
        double cy = 50;
        double radius = 50;
        Rectangle2D r = new Rectangle2D.Double(cx, cy, radius, radius);
        // Circle centered (50, 75) on the square's left edge; its outer half is one lobe.
        Ellipse2D ell1 = new Ellipse2D.Double(cx - radius/2, cy, radius, radius);
        // Circle centered (75, 50) on the top edge forms the other lobe.
        Ellipse2D ell2 = new Ellipse2D.Double(cx, cy - radius/2, radius, radius);
        
        Area newArea = new Area(r);
        newArea.add(new Area(ell1));
        newArea.add(new Area(ell2));
        // Rotating 45 degrees about the shared corner moves the far corner (100, 100) to (50,
        // 120.7), below that corner, as the tip.
        newArea.transform(AffineTransform.getRotateInstance(
                Math.toRadians(45), cx, cy));
        
        r = newArea.getBounds2D();
        double tx = cx - r.getCenterX();
        double ty = cy - r.getCenterY();
        
        newArea.transform(AffineTransform.getTranslateInstance(tx, ty));
        return newArea;
    }
}
