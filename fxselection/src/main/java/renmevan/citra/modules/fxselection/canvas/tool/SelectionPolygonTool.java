/*
 * Supplies the extended selection-area tool with a regular hexagon of radius 50 centered at (50,
 * 50), traced through the vertices that generatePoints returns.
 */
package renmevan.citra.modules.fxselection.canvas.tool;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import renmevan.citra.canvas.tool.AbstractSelectionAreaTool;

public class SelectionPolygonTool extends AbstractSelectionAreaTool {
    
    protected Area createArea() {
        List<Point2D> pointList = generatePoints(6, 50, 50, 50);
        GeneralPath path = new GeneralPath();
        
        for (int i=0; i < pointList.size(); i++) {
            Point2D p = pointList.get(i);
            if (i == 0) {
                path.moveTo((float)p.getX(), (float)p.getY());
            } else {
                path.lineTo((float)p.getX(), (float)p.getY());
            }                    
        }
        
        // Area closes the open path itself, joining the last vertex to the first.
        return new Area(path);
    }
    
    protected List<Point2D> generatePoints(int numberOfPoints, double cx,
            double cy, double radius) {        
        int pCount = numberOfPoints * 2;
        // Step between vertices in radians; for six points, 60 degrees, or PI/3.
        double angle = (360/numberOfPoints) * Math.PI/180;
        
        List<Point2D> pointList = new ArrayList<Point2D>(pCount);
        // Odd i from 1 to 2n-1 gives multipliers i/2+1 from 1 to n, so vertices sit at 60 through
        // 360 degrees; i=1 yields (75, 93.3).
        for (int i=1; i < pCount; i=i+2) {
            double x = cx + Math.cos((i/2+1) * angle) * radius;
            double y = cy + Math.sin((i/2+1) * angle) * radius;
            Point2D p = new Point2D.Double(x, y);
            pointList.add(p);
        }
        return pointList;
    }
}
