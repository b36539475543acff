package ui.gui;

/**
 * Takes a box off the screen in a single tick.
 */
class RemoveBoxStep extends TimedTask
{
    final Box box;

    RemoveBoxStep(final AnimationPanel host, final Box box)
    {
        super(host);
        this.box = box;
    }

    @Override
    boolean step()
    {
        // Box.reset does nothing once the box is gone, so stepping again is harmless.
        box.reset();
        // Returning false ends the task after this single tick.
        return false;
    }
}
