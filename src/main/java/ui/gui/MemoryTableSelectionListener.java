package ui.gui;

class MemoryTableSelectionListener implements InstructionModel {
    final MemoryView owner;
    final SelectionController memoryPanel;
    
    MemoryTableSelectionListener(SelectionController memoryPanel,
        MemoryView owner) {
        this.memoryPanel = memoryPanel;
        this.owner = owner;
    }
    
    public void onSelectionChanged(AccessKind operation, int address,
        int domain, int index) {
        // Only domain 1 events are handled.
        if(domain == 1) {
            // Check if this is something we care about
            if(operation != AccessKind.READ && operation != AccessKind.WRITE) return;
     
            // Offset 0 marks a data-memory access; domain (always 1 here) and index are passed as
            // length and value.
            memoryPanel.owner.animationPanel.recordHighlight(MemoryKind.MEMORY, 
                Direction.fromOperation(operation), memoryPanel.table, 0, address,
                domain, index);
        }
    }
}
