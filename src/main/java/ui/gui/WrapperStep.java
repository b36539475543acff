package ui.gui;

/**
 * A step with a draw phase and a fork that fades the full shape, on its own overlay placed one
 * layer below MODAL_LAYER.
 */
class WrapperStep extends AnimationStep
{
    AnimShape shape2;
    ColorFade style2;
    final AnimationPanel host;

    WrapperStep ( final AnimationPanel host
                , final AnimShape      shape
                , final ColorFade      style1
                , final ColorFade      style2
                )
    {
        super(host,new Overlay(host,-1),shape,style1);
        this.host = host;
        // The full-extent copy is taken now, since the animated shape starts empty.
        this.shape2 = shape.copy();
        this.style2 = style2;
    }

    @Override
    public TimedTask fork()
    { return new WrapperRun(this, this.getOverlay(), this.shape2, this.style2); }

    @Override
    public void reset()
    {
        // Captured before super.reset clears the field, so the overlay can still be removed.
        final Overlay overlay = this.getOverlay();
        super.reset();
        if (null!=overlay)
            overlay.removeOverlay();
    }
}
