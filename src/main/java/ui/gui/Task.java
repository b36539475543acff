/*
 * Starts an animated task and controls it while it runs.
 */
package ui.gui;

interface Task
{
    void execute();

    void cancel();

    void pause();
    
    void resume();
}
