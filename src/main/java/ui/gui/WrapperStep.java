/*
 * Plays a shape with its fill colour on an overlay one layer below the modal layer, keeping an
 * untouched copy of the shape and a fade colour. fork() hands both to a WrapperRun that fades the
 * finished shape out on the same overlay. reset also removes the overlay's component from the
 * layered pane.
 */
package ui.gui;

class WrapperStep extends AnimationStep
{
    AnimShape fadeShape;
    ColorFade fadeColor;
    final AnimationPanel host;

    WrapperStep ( final AnimationPanel host
                , final AnimShape      shape
                , final ColorFade      fillColor
                , final ColorFade      fadeColor
                )
    {
        super(host,new Overlay(host,-1),shape,fillColor);
        this.host = host;
        this.fadeShape = shape.copy();
        this.fadeColor = fadeColor;
    }

    @Override
    public TimedTask fork()
    { return new WrapperRun(this, this.getOverlay(), this.fadeShape, this.fadeColor); }

    @Override
    public void reset()
    {
        // The overlay is captured before super.reset() nulls the field, so it can still be removed
        // afterwards.
        final Overlay overlay = this.getOverlay();
        super.reset();
        if (null!=overlay)
            overlay.removeOverlay();
    }
}
