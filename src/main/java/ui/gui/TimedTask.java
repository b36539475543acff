/*
 * Base for animation tasks driven one frame at a time by step(), which returns whether more frames
 * remain. On the event thread, awaitCompletion steps frames inline with 16 ms sleeps. On any other
 * thread it starts a 16 ms Swing timer and waits on the task's monitor until the run ends or
 * cancel is called. cancel stops the timer and blocks until awaitCompletion's finally block has
 * cleared it.
 */
package ui.gui;

import java.awt.EventQueue;

import javax.swing.Timer;

abstract class TimedTask
{
    private Timer timer;
    boolean running;
    private boolean cancelled;
    boolean paused;
    final AnimationPanel host;

    TimedTask(final AnimationPanel host)
    {
        this.host = host;
        timer = null;
        cancelled = paused = false;
    }

    public void awaitCompletion()
    {
        // A Swing timer fires on the event thread, so blocking that thread in wait() would stall
        // the timer; frames are stepped inline there instead.
        if (EventQueue.isDispatchThread())
            for (;step();)
                try { Thread.sleep(16); } catch (final InterruptedException e) {}
        else synchronized (this) {
            try {
                if (!cancelled) {
                    running = true;

                    do {
                        System.gc();
                        // TimerListener is expected to clear running and notify; the loop waits
                        // again until that happens or the task is cancelled. The one timer is
                        // restarted after a pause; start() leaves a running timer as it is.
                        if (null==timer)
                            timer = new Timer(16, new TimerListener(this));
                        timer.start();
                        try {
                            wait();
                        } catch (final InterruptedException e) {}
                    } while (running&&!cancelled);
                }
            } finally {
                // Clearing the timer and notifying releases any cancel() waiting in its loop.
                timer = null;
                notifyAll();
            }
        }
    }

    public void cancel()
    {
        synchronized (this) {
            if (null!=timer) {
                timer.stop();
            }
            cancelled = true;
            paused = false;
            notifyAll();
            // When no awaitCompletion is in progress the timer is already null, so this returns at
            // once.
            while (null!=timer) {
                try {
                    wait();
                } catch (final InterruptedException e) {}
            }
        }
    }

    public void pause()
    {
        synchronized (this) {
            paused = true;
        }
    }

    public void resume()
    {
        synchronized (this) {
            // Waiters on the monitor are woken so they can see the flag change.
            paused = false;
            notifyAll();
        }
    }

    public void reset()
    {
    }

    /**
     * By default a task leaves nothing running once it is done, so it forks to null.
     */
    public TimedTask fork()
    { return null; }

    abstract boolean step();
}
