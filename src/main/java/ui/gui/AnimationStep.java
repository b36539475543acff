/*
 * Drives one shape and one color fade through a fixed number of frames and paints the shape's
 * current state onto an overlay. Each call of step() advances the frame counter by one and pushes
 * the shape's progress and the fade forward. On frame zero it also makes itself the overlay's
 * painter. Every frame then repaints the shape's dirty regions. reset() detaches it from the
 * overlay and repaints the shape's bounds to erase it.
 */
package ui.gui;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

class AnimationStep extends TimedTask implements Painter
{
    private Overlay overlay;
    final AnimShape shape;
    private final ColorFade style;
    private final int steps;
    private int step = 0;
    private final Rectangle2D.Double bounds = new Rectangle2D.Double();
    final AnimationPanel host;

    AnimationStep ( final AnimationPanel host
                  , final Overlay        overlay
                  , final AnimShape      shape
                  , final ColorFade      style
                  , final int            steps
                  )
    {
        super(host);
        this.host = host;
        this.overlay = overlay;
        this.shape = shape;
        this.style = style;
        // The frame count is the largest of the requested count, the shape's count and the fade's
        // count. For example, a requested 0, shape 12 and fade 20 give 20, so frames 0 through 20
        // are advanced.
        this.steps = Math.max(steps, Math.max(this.shape.getSteps(), this.style.steps()));
    }

    AnimationStep ( final AnimationPanel host
                  , final Overlay        overlay
                  , final AnimShape      shape
                  , final ColorFade      style
                  )
    { this(host,overlay,shape,style,0); }

    void advance(final int step)
    {
        // The field is used here rather than the parameter; when called from step() the two are
        // equal.
        shape.setProgress(this.step);
        style.advance(this.step);
        // Only the first frame installs this step as painter; later frames only repaint regions.
        if (0==step)
            overlay.setPainter(this);
        overlay.setRegions(shape.getDirtyRects());
    }

    Overlay getOverlay()
    { return overlay; }

    @Override
   public void reset()
    {
        super.reset();
        // The overlay is nulled after the first reset, so a later reset (for example the one
        // inside cancel) does nothing.
        if (null!=overlay) {
            overlay.setPainter(null);
            overlay.repaintRect(shape.getBounds());
            overlay = null;
        }
    }

    @Override
    public void cancel()
    {
        super.cancel();
        reset();
    }

    public void paint(final Graphics2D g)
    {
        // Shape coordinates are in layered-pane space; translating by the overlay's position maps
        // them into the overlay component's own space.
        g.translate(-overlay.getX(),-overlay.getY());
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(style.getColor());
        g.clip(shape.getBoundsInto(bounds));
        g.fill(shape);
    }

    @Override
    boolean step()
    {
        // With steps 20, calls 1 to 20 advance frames 0 to 19 and return true, and call 21
        // advances frame 20 and returns false.
        if (step<=steps) {
            advance(step);
            step++;
        }
        return step<=steps;
    }
}
