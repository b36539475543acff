package ui.gui;

/**
 * Callback that receives a single message string.
 */
interface TableState
{
    void accept(String message);

    /** The name the cell editors use for the same message. */
    default void show(String message) {
        accept(message);
    }
}
