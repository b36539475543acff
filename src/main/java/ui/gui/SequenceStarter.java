package ui.gui;

import java.awt.Point;

/**
 * After a hold delay, fades out and removes every box while the root animation runs alongside.
 */
class SequenceStarter extends TaskBase
{
    final AnimationPanel host;

    SequenceStarter(final AnimationPanel host)
    {
        super(host);
        this.host = host;
    }

    public void run()
    {
        final ParallelStep parallel = new ParallelStep(host);
        setAnimation(parallel);

        // The boxes are iterated under their lock so they cannot be added or removed during the
        // walk.
        synchronized (host.boxes) {
            for (final Box box: host.boxes) {
                final Sequence sequence = new Sequence(host);

                sequence.add(new FadeOutStep(host, box, AnimationPanel.duration(this.host,Duration.FADE_OUT)));
                sequence.add(new RemoveBoxStep(this.host, box));

                parallel.addChild(sequence);
            }
        }

        parallel.addChild(host.root);
    }

    @Override
    public void awaitCompletion()
    {
        // The hold is waited out here, on the caller's thread, and not in run(), which execute
        // runs on the event thread. Its length is a count of roughly 16 ms frames; an interrupt
        // ends the wait early.
        try { Thread.sleep(16*AnimationPanel.duration(this.host,Duration.HOLD)); } catch (final InterruptedException e) {}
        // Host state is cleared only after the run finishes, so the next animation starts from
        // ORIGIN with no leftovers.
        super.awaitCompletion();
        host.root.reset();
        host.boxes.clear();
        host.cursor = new Point(AnimationPanel.ORIGIN);
        host.connectors.clear();
        host.addressSet.clear();
        host.addressMap.clear();
    }

    @Override
    public void cancel()
    {
        // The task is resumed first so that a paused run can observe the cancel.
        resume();
        super.cancel();
    }
}
