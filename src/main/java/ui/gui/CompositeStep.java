/*
 * A timed task that holds a list of child tasks. reset, cancel, pause and resume first run the
 * task's own handling and then pass the call on to every child, all under the task's lock.
 * Subclasses supply step(). fork() gathers the forks of the children into a new parallel group.
 */
package ui.gui;

import java.util.ArrayList;

abstract class CompositeStep extends TimedTask
{
    ArrayList<TimedTask> children = new ArrayList<TimedTask>();
    final AnimationPanel host;

    CompositeStep(final AnimationPanel host)
    {
        super(host);
        this.host = host;
    }

    synchronized void addChild(final TimedTask child)
    { children.add(child); }

    synchronized void removeChild(final TimedTask child)
    { children.remove(child); }

    synchronized int childCount()
    { return children.size(); }

    @Override
    public synchronized void reset()
    {
        super.reset();
        for (final TimedTask child: children)
            child.reset();
        // Reset also drops every child, so a reset composite stays empty until children are added
        // again.
        children.clear();
    }

    @Override
    public synchronized void cancel()
    {
        super.cancel();
        for (final TimedTask child: children)
            child.cancel();
    }

    @Override
    public synchronized void pause()
    {
        super.pause();
        for (final TimedTask child: children)
            child.pause();
    }

    @Override
    public synchronized void resume()
    {
        super.resume();
        for (final TimedTask child: children)
            child.resume();
    }

    @Override
    public synchronized TimedTask fork()
    {
        final ParallelStep parallel = new ParallelStep(host);

        if (null!=super.fork())
            parallel.addChild(super.fork());

        // Children whose fork returns null add nothing to the group.
        for (final TimedTask child: children) {
            final TimedTask task = child.fork();
            if (null!=task)
                parallel.addChild(task);
        }

        // When nothing was forked, the result is null rather than an empty group, which matches
        // the base fork contract.
        return (parallel.childCount()>0) ? parallel : null;
    }
}
