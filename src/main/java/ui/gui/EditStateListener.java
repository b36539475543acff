package ui.gui;

/**
 * Told when MemoryView.editMode flips. It is also a ViewRefresher, so listeners that only
 * re-evaluate their enabled state (refreshEnabled) can sit in MemoryView.views.
 */
interface EditStateListener extends ViewRefresher {

    default void refreshEnabled() {
    }

    /**
     * Both refresh and edit-mode changes come down to refreshEnabled, so an implementer need
     * override only that.
     */
    default void refresh() {
        refreshEnabled();
    }

    default void onEditModeChanged(boolean editMode) {
        refresh();
    }
}
