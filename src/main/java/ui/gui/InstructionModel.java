package ui.gui;

/**
 * Told of each access event of a table: row is the view row, column the view column of the
 * first cell, count the number of cells.
 */
interface InstructionModel {
    /**
     * The event covers count cells on the given row, starting at column.
     */
    void onSelectionChanged(AccessKind operation, int row, int column, int count);
}
