package ui.gui;

/**
 * Told of each access event of a table: address is the view row, domain the view column of the
 * first cell, index the number of cells.
 */
interface InstructionModel {
    void onSelectionChanged(AccessKind operation, int address, int domain, int index);
}
