package ui.gui;

/**
 * Something a table's selection or editing state switches; ComponentGroup forwards setActive to
 * its members, and members that only refresh get refresh() called.
 */
interface ActionTarget {

    default void refresh() {
    }

    /**
     * By default, becoming active or inactive only refreshes.
     */
    default void setActive(boolean active) {
        refresh();
    }
}
