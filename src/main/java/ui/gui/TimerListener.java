package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Steps a TimedTask on each timer tick. When the task ends it stops the timer and wakes the thread
 * waiting in awaitCompletion; while the task is paused it stops the timer, and resume() starts it
 * again.
 */
class TimerListener implements ActionListener
{
    private final TimedTask task;

    TimerListener(final TimedTask task)
    { this.task = task; }

    public void actionPerformed(final ActionEvent e)
    {
        final Timer timer = (Timer)e.getSource();
        // notifyAll needs the task's monitor. Holding it across the pause check and the step keeps
        // a tick from interleaving with pause or completion.
        synchronized (task) {
            if (task.paused) {
                timer.stop();
                return;
            }
            // A false result from step ends the task. running is cleared before the waiters wake,
            // so they see it finished.
            if (!task.step()) {
                timer.stop();
                task.running = false;
                task.notifyAll();
            }
        }
    }
}
