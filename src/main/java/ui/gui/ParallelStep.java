/*
 * Advances all children once per frame and reports itself running while any child is.
 */
package ui.gui;

class ParallelStep extends CompositeStep
{
    final AnimationPanel host;

    ParallelStep(final AnimationPanel host)
    {
        super(host);
        this.host = host;
    }

    synchronized boolean step()
    {
        boolean anyRunning = false;
        // The non-short-circuit |= steps every child even after one has already reported running.
        for (final TimedTask child: children)
            anyRunning |= child.step();
        return anyRunning;
    }
}
