/*
 * Runs a task's setup on the Swing event thread, then waits for any animation that setup set.
 * Pause, resume and cancel are passed on to that animation and do nothing when there is none.
 */
package ui.gui;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

abstract class TaskBase
  implements Runnable, Task
{
    private TimedTask animation;
    final AnimationPanel owner;

    TaskBase(AnimationPanel owner)
    {
        this.owner = owner;
        animation = null; 
    }

    public void execute()
    {
        // On the event thread, run is called directly, since invokeAndWait may not be called from
        // that thread.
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
                // Unchecked exceptions from run reach the caller unchanged; others are wrapped.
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
        if (animation != null) {
            // If the panel is already paused, the new animation is paused before the wait begins.
            if (owner.paused && !owner.cleared) {
                animation.pause();
            }
            animation.awaitCompletion();
        }
    }

    void setAnimation(TimedTask task)
    {
        animation = task;
    }

    public void cancel()
    {
        if (animation != null) {
            animation.cancel();
        }
    }

    public void pause()
    {
        if (animation != null) {
            animation.pause();
        }
    }

    public void resume()
    {
        if (animation != null) {
            animation.resume();
        }
    }
}
