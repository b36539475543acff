package ui.gui;

/**
 * Lifecycle hooks around one unit of animation work.
 */
interface Task
{
    void execute();

    void onStart();

    void onFinish();
    
    void onCancel();
}
