/*
 * Morphs a rounded rectangle from a source to a target in a fixed number of equal steps, by linear
 * interpolation of position, size and arc sizes. setProgress moves the shape and records its
 * padded bounds before and after the move. getDirtyRects then turns those two rectangles into the
 * areas to repaint. The lists it returns are kept and refilled rather than built anew, so a caller
 * should read them before the next call.
 */
package ui.gui;

import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

class AnimatedRoundRect extends RoundRectangle2D.Double implements AnimShape
{
    private final RoundRectangle2D.Double source;
    private final RoundRectangle2D.Double target;
    /**
     * The change in each field per step; for example, source x 0, target x 20 and 4 steps give 5,
     * so step 2 puts x at 10.
     */
    private final RoundRectangle2D.Double delta;
    private final int steps;
    private int currentStep = 0;
    private final Rectangle2D scratch = new Rectangle2D.Double();
    private final Rectangle2D previousBounds;
    private final Rectangle2D currentBounds;
    private final ArrayList<Rectangle2D> dirtyRects = new ArrayList<Rectangle2D>();
    private final ArrayList<Rectangle2D> fallbackRects = new ArrayList<Rectangle2D>();

    AnimatedRoundRect(RoundRectangle2D.Double source, RoundRectangle2D.Double target, int steps)
    {
        super(source.x,source.y,source.width,source.height,source.arcwidth,source.archeight);
        assert steps > 0;
        this.steps = steps;
        this.source = source;
        this.target = target;
        this.delta = new RoundRectangle2D.Double(
          (target.x - source.x) / this.steps,
          (target.y - source.y) / this.steps,
          (target.width - source.width) / this.steps,
          (target.height - source.height) / this.steps,
          (target.arcwidth - source.arcwidth) / this.steps,
          (target.archeight - source.archeight) / this.steps);
        // Both start as the unpadded source bounds, so a getDirtyRects call before any setProgress
        // covers just the source shape.
        previousBounds = getBounds2D();
        currentBounds = getBounds2D();
        dirtyRects.add(scratch);
        fallbackRects.add(previousBounds);
        fallbackRects.add(currentBounds);
    }

    AnimatedRoundRect(RoundRectangle2D.Double roundRect)
    {
        this(roundRect, roundRect, 1);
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
        // The last step copies the target exactly instead of summing deltas, so rounding in the
        // division cannot leave the shape short of it.
        if (progress == steps) {
            setRoundRect(target.x, target.y, target.width, target.height, target.arcwidth, target.archeight);
        }
        else if (progress != currentStep) {
            setRoundRect(
              source.x + (delta.x * progress),
              source.y + (delta.y * progress),
              source.width + (delta.width * progress),
              source.height + (delta.height * progress),
              source.arcwidth + (delta.arcwidth * progress),
              source.archeight + (delta.archeight * progress));
        }
        currentStep = progress;
        previousBounds.setRect(currentBounds);
        // The bounds are widened by one unit on every side, so the repaint area takes in the
        // outline's edge pixels.
        currentBounds.setRect(
          x - 1.0,
          y - 1.0,
          width + 2.0,
          height + 2.0);
    }

    public List<Rectangle2D> getDirtyRects()
    {
        // Overlapping old and new areas are merged into one rectangle; when they are apart they
        // are returned as two, so the gap between them is not repainted.
        if (currentBounds.intersects(previousBounds)) {
            scratch.setRect(previousBounds);
            scratch.add(currentBounds);
            return dirtyRects;
        }
        return fallbackRects;
    }

    public AnimShape copy()
    {
        // A one-step shape that already sits at this shape's target.
        return new AnimatedRoundRect(target);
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
