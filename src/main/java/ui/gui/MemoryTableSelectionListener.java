package ui.gui;

class MemoryTableSelectionListener implements InstructionModel {
    final MemoryView owner;
    final SelectionController memoryPanel;
    
    MemoryTableSelectionListener(SelectionController memoryPanel,
        MemoryView owner) {
        this.memoryPanel = memoryPanel;
        this.owner = owner;
    }
    
    public void onSelectionChanged(AccessKind operation, int row,
        int column, int count) {
        // Only column 1 events are handled.
        if(column == 1) {
            // Check if this is something we care about
            if(operation != AccessKind.READ && operation != AccessKind.WRITE) return;
     
            // Value column 0 marks a data-memory access; column (always 1 here) and count are passed as
            // the column and the span.
            memoryPanel.owner.animationPanel.recordHighlight(MemoryKind.MEMORY, 
                Direction.fromOperation(operation), memoryPanel.table, 0, row,
                column, count);
        }
    }
}
