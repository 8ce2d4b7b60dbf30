/*
 * Supplies a five-pointed star selection area centered at (50, 50), traced from ten vertices that
 * alternate between an inner radius of 20 and an outer radius of 50.
 */
package renmevan.citra.modules.fxselection.canvas.tool;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import renmevan.citra.canvas.tool.AbstractSelectionAreaTool;

public class SelectionStarTool extends AbstractSelectionAreaTool {
    
    protected Area createArea() {
        List<Point2D> pointList = generatePoints(5, 50, 50, 20, 50);
        GeneralPath path = new GeneralPath();
        
        for (int i=0; i < pointList.size(); i++) {
            Point2D p = pointList.get(i);
            if (i == 0) {
                path.moveTo((float)p.getX(), (float)p.getY());
            } else {
                path.lineTo((float)p.getX(), (float)p.getY());
            }                    
        }
        
        // Area closes the path from the last vertex back to the first.
        return new Area(path);
    }
    
    /** generate star points 
     * 
     * @param numberOfPoints number of points
     * @param cx center x
     * @param cy center y
     * @param r1 small radius
     * @param r2 large radius
     * @return List of star points
     */
    protected List<Point2D> generatePoints(int numberOfPoints, int cx, int cy,
            int r1, int r2) {
        int pCount = numberOfPoints * 2;
        double rad = 0;
        double r = 0;
        
        List<Point2D> pointList = new ArrayList<Point2D>(pCount);
        for (int i=0; i < pCount; i++) {
            // Even indices take the small radius, odd the large, so vertices alternate inner and
            // outer.
            r = (i % 2 == 0 ? r1 : r2);
            // The angle grows by PI/n before each point, so the first sits at 36 degrees, not 0,
            // and the tenth at 360; for i=0, (66.2, 61.8).
            rad += Math.PI/numberOfPoints;
            double x = cx + r * Math.cos(rad);
            double y = cy + r * Math.sin(rad);
            
            Point2D p = new Point2D.Double(x, y);                
            pointList.add(p);
        }
        
        return pointList;
    }    
}
