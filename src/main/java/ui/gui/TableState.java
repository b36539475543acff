package ui.gui;

/**
 * Callback that receives a single message string.
 */
interface TableState
{
    void accept(String message);
}
