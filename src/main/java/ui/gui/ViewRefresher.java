package ui.gui;

/**
 * A view or action whose state follows the frame's; MemoryView.refreshViews() calls each one.
 */
interface ViewRefresher {
    /**
     * Updates this view's enabled state or text from the frame's current state.
     */
    void refresh();
}
