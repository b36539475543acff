package ui.gui;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

/**
 * Runs its setup on the Swing event thread, then blocks the calling thread until the animation it
 * set up has finished.
 */
abstract class TaskBase
  implements Runnable, Task
{
    private TimedTask listener;
    final AnimationPanel owner;

    TaskBase(AnimationPanel owner)
    {
        this.owner = owner;
        listener = null; 
    }

    public void execute()
    {
        // This is called directly on the event thread, because invokeAndWait throws an Error when
        // called from that thread.
        if (EventQueue.isDispatchThread()) {
            run();
        }
        else {
            try {
                EventQueue.invokeAndWait(this);
            }
            catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            catch (InvocationTargetException e) {
                // Unchecked exceptions are rethrown unwrapped, so callers see the original.
                if (e.getTargetException() instanceof RuntimeException) {
                    throw (RuntimeException)e.getTargetException();
                }
                throw new AssertionError(e.getTargetException());
            }
        }
        awaitCompletion();
    }

    public void awaitCompletion()
    {
        if (listener != null) {
            // An animation created while the panel is paused, and not cleared, starts paused.
            if (owner.paused && !owner.cleared) {
                listener.pause();
            }
            listener.awaitCompletion();
        }
    }

    void setListener(TimedTask task)
    {
        listener = task;
    }

    public void cancel()
    {
        if (listener != null) {
            listener.cancel();
        }
    }

    public void pause()
    {
        if (listener != null) {
            listener.pause();
        }
    }

    public void resume()
    {
        if (listener != null) {
            listener.resume();
        }
    }
}
