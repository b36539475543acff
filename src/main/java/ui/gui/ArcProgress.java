package ui.gui;

import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * An arc whose angle extent grows from 0 up to its full extent in equal increments, one per step.
 */
class ArcProgress extends Arc2D.Double implements AnimShape
{
    private double stepAngle;
    private final int arcType;
    private final int steps;
    private int currentStep = 0;
    private final Rectangle2D bounds2D;
    private final ArrayList<Rectangle2D> regions = new ArrayList<Rectangle2D>();

    ArcProgress(final double x, final double y, final double w, final double h, final double start, final double extent, final int type, final int steps)
    {
        super(x,y,w,h,start,extent,type);
        // steps must be positive; zero would divide the extent by zero.
        assert (steps>0);
        arcType = type;
        this.steps = steps;
        // For example, an extent of 360 over 12 steps gives 30 degrees per step.
        this.stepAngle = extent/this.steps;
        // The bounds are taken before the extent is zeroed, so they cover the full arc.
        this.bounds2D = getBounds2D();
        this.regions.add(bounds2D);
        setAngleExtent(0);
    }

    ArcProgress(final double x, final double y, final double w, final double h, final double start, final double extent, final int type)
    { this(x,y,w,h,start,extent,type,1); }

    public int getSteps()
    { return steps; }

    public void setProgress(int step)
    {
        // Steps past the end stay clamped at the full extent.
        if (step>steps)
            step = steps;
        // Moving forward one step adds an increment; any other jump recomputes the extent from the
        // step number.
        if (step==currentStep+1) {
            setAngleExtent(getAngleExtent()+stepAngle);
        } else if (step!=currentStep) {
            setAngleExtent(stepAngle*step);
        }
        this.currentStep = step;
    }

    public List<Rectangle2D> getDirtyRects()
    { return regions; }

    public AnimShape copy()
    { return new ArcProgress(this.x,this.y,this.width,this.height,this.start,this.stepAngle*steps,arcType); }

    public Rectangle2D.Double getBoundsInto(final Rectangle2D.Double bounds)
    {
        bounds.x = this.x;
        bounds.y = this.y;
        bounds.width = this.width;
        bounds.height = this.height;
        return bounds;
    }
}
