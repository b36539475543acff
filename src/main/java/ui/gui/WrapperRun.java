package ui.gui;

/**
 * The fade phase of a WrapperStep, sharing its overlay and cleaning it up when done.
 */
class WrapperRun extends AnimationStep
{
    final WrapperStep parent;

    WrapperRun(final WrapperStep parent, final Overlay overlay, final AnimShape shape, final ColorFade borderColor)
    {
        super(parent.host,overlay,shape,borderColor);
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
        // At the last fade step the run clears itself and its parent, which removes the shared
        // overlay.
        if (step==parent.style2.steps())
            reset();
    }
}
