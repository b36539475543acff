/*
 * Animates a polygon by moving each vertex from its source position to its target position in
 * equal steps, rounding to whole coordinates. The bounds after each step are kept in one
 * rectangle. That rectangle is the only dirty area and also the frame used by getX through
 * getHeight.
 */
package ui.gui;

import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

class PolygonShape extends Polygon implements AnimShape
{
    private final Polygon source;
    private final Polygon target;
    /**
     * The step for each vertex is kept as a double, so rounding happens only when a point is
     * placed; for example, x moving from 0 to 10 in 4 steps gives 2.5, so step 1 places it at 3.
     */
    private final Point2D.Double[] deltas;
    private final int steps;
    private final Rectangle2D.Double bounds = new Rectangle2D.Double();
    private final List<Rectangle2D> dirtyRects = new ArrayList<Rectangle2D>();

    PolygonShape(Polygon source, Polygon target, int steps)
    {
        super(source.xpoints, source.ypoints, source.npoints);
        dirtyRects.add(bounds);
        this.source = source;
        this.target = target;
        this.steps = steps;
        // Both polygons need the same vertex count, since vertex i of one moves to vertex i of the
        // other.
        assert this.source.npoints == this.target.npoints;
        deltas = new Point2D.Double[npoints];
        for (int i = 0; i < npoints; i++) {
            deltas[i] = new Point2D.Double(
              ((double)this.target.xpoints[i] - this.source.xpoints[i]) / this.steps,
              ((double)this.target.ypoints[i] - this.source.ypoints[i]) / this.steps);
        }
        updateBounds();
    }

    PolygonShape(Polygon polygon)
    {
        this(polygon, polygon, 1);
    }

    private void updateBounds()
    {
        Rectangle2D bounds = getBounds2D();
        this.bounds.setRect(
          bounds.getX(),
          bounds.getY(),
          bounds.getWidth(),
          bounds.getHeight());
    }

    public int getSteps()
    {
        return steps;
    }

    public void setProgress(int progress)
    {
        if (progress > steps) {
            progress = steps;
        }
        // The point list is rebuilt from the source every time, so steps can be set in any order.
        reset();
        for (int i = 0; i < source.npoints; i++) {
            addPoint(
              (int)Math.round(source.xpoints[i] + (deltas[i].x * progress)),
              (int)Math.round(source.ypoints[i] + (deltas[i].y * progress)));
        }
        updateBounds();
    }

    public List<Rectangle2D> getDirtyRects()
    {
        return dirtyRects;
    }

    public AnimShape copy()
    {
        return new PolygonShape(target);
    }

    public Rectangle2D.Double getBoundsInto(Rectangle2D.Double dest)
    {
        // Returns this shape's own bounds object rather than filling dest.
        return bounds;
    }

    /**
     * Polygon has no getX or related getters, so these answer from the cached bounds.
     */
    public double getX()
    {
        return bounds.x;
    }

    public double getY()
    {
        return bounds.y;
    }

    public double getWidth()
    {
        return bounds.width;
    }

    public double getHeight()
    {
        return bounds.height;
    }
}
