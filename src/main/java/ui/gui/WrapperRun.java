/*
 * The fade-out half of a wrapper step. It plays the wrapper's copied shape with the fade colour on
 * the wrapper's overlay. On the fade's final frame it resets itself and then the wrapper, which
 * takes the overlay off the layered pane.
 */
package ui.gui;

class WrapperRun extends AnimationStep
{
    final WrapperStep parent;

    WrapperRun(final WrapperStep parent, final Overlay overlay, final AnimShape shape, final ColorFade fadeColor)
    {
        super(parent.host,overlay,shape,fadeColor);
        this.parent = parent;
    }

    @Override
    public void reset()
    {
        super.reset();
        parent.reset();
    }

    @Override
    public void advance(final int step)
    {
        super.advance(step);
        if (step==parent.fadeColor.steps())
            reset();
    }
}
