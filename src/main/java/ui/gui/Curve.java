/*
 * Animates a thin axis-aligned rectangle that grows along a straight line between two points.
 * create turns the two points into a zero-length start rectangle and a full-length end rectangle
 * of fixed thickness. setProgress then interpolates between these in equal steps. After each step,
 * getDirtyRects reports the area to repaint, built from the padded bounds before and after the
 * move.
 */
package ui.gui;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

class Curve extends Rectangle2D.Double implements AnimShape
{
    private final Rectangle2D.Double source;
    private final Rectangle2D.Double target;
    /**
     * The change per step in each field; with source width 0, target width 30 and 3 steps it is
     * 10.
     */
    private final Rectangle2D.Double delta;
    private final int steps;
    private int currentStep = 0;
    private final Rectangle2D scratch = new Rectangle2D.Double();
    private final Rectangle2D previousBounds;
    private final Rectangle2D currentBounds;
    private final ArrayList<Rectangle2D> dirtyRects = new ArrayList<Rectangle2D>();
    private final ArrayList<Rectangle2D> fallbackRects = new ArrayList<Rectangle2D>();

    Curve(Rectangle2D.Double source, Rectangle2D.Double target, int steps)
    {
        super(source.x, source.y, source.width, source.height);
        assert steps > 0;
        this.steps = steps;
        this.source = source;
        this.target = target;
        this.delta = new Rectangle2D.Double(
          (target.x - source.x) / this.steps,
          (target.y - source.y) / this.steps,
          (target.width - source.width) / this.steps,
          (target.height - source.height) / this.steps);
        // The previous and current bounds start equal and unpadded, so the first repaint area is
        // just the start rectangle.
        previousBounds = getBounds2D();
        currentBounds = getBounds2D();
        dirtyRects.add(scratch);
        fallbackRects.add(previousBounds);
        fallbackRects.add(currentBounds);
    }

    Curve(Rectangle2D.Double bounds)
    {
        this(bounds, bounds, 1);
    }

    static Curve create(Point2D.Double source, Point2D.Double target, int minimum, int steps)
    {
        double dx = target.x - source.x;
        double dy = target.y - source.y;
        // The two points must share an x or a y.
        assert dx == 0.0 || dy == 0.0;
        double w1;
        double w2;
        double h1;
        double h2;
        // For example, source (10,20), target (10,50) and minimum 4 give dy 30, so target is moved
        // onto the source and the curve grows down from (10,20,4,0) to (10,20,4,30). With dy of
        // -30 the end rectangle starts at the target, so the top edge rises from the source to the
        // target while the height grows.
        if (dx == 0.0) {
            if (dy > 0.0) {
                // This writes into the caller's target point, so that object holds the source
                // coordinates afterwards.
                target.x = source.x;
                target.y = source.y;
            }
            w1 = minimum;
            w2 = minimum;
            h1 = 0.0;
            h2 = Math.abs(dy);
        }
        else {
            if (dx > 0.0) {
                target.x = source.x;
                target.y = source.y;
            }
            w1 = 0.0;
            w2 = Math.abs(dx);
            h1 = minimum;
            h2 = minimum;
        }
        Rectangle2D.Double fromRect = new Rectangle2D.Double(source.x, source.y, w1, h1);
        Rectangle2D.Double toRect = new Rectangle2D.Double(target.x, target.y, w2, h2);
        return new Curve(fromRect, toRect, steps);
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
        // The final step sets the target exactly, so division rounding cannot leave a gap at the
        // end.
        if (progress == steps) {
            setRect(target.x, target.y, target.width, target.height);
        }
        else if (progress != currentStep) {
            setRect(
              source.x + (delta.x * progress),
              source.y + (delta.y * progress),
              source.width + (delta.width * progress),
              source.height + (delta.height * progress));
        }
        currentStep = progress;
        previousBounds.setRect(currentBounds);
        // The bounds are widened by one unit on each side before being compared with the previous
        // ones.
        currentBounds.setRect(
          x - 1.0,
          y - 1.0,
          width + 2.0,
          height + 2.0);
    }

    public List<Rectangle2D> getDirtyRects()
    {
        // Overlapping areas merge into one rectangle; disjoint ones are returned separately, so
        // the space between them is not repainted.
        if (currentBounds.intersects(previousBounds)) {
            scratch.setRect(previousBounds);
            scratch.add(currentBounds);
            return dirtyRects;
        }
        return fallbackRects;
    }

    public AnimShape copy()
    {
        // The copy is a one-step curve that is already at full length.
        return new Curve(target);
    }

    public Rectangle2D.Double getBoundsInto(Rectangle2D.Double dest)
    {
        dest.x = x;
        dest.y = y;
        dest.width = width;
        dest.height = height;
        return dest;
    }
}
