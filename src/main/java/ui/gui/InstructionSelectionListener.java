package ui.gui;

class InstructionSelectionListener implements InstructionModel {
    final MemoryView owner;
    final InstructionsPanel panel;
    
    InstructionSelectionListener(InstructionsPanel panel,
        MemoryView owner) {
        this.panel = panel;
        this.owner = owner;
    }
    
    public void onSelectionChanged(AccessKind operation, int row,
        int column, int count) {
        // Only column 1 events are handled; all others are ignored.
        if(column == 1) {
            // Check if this is something we care about
            final Direction direction =
                Direction.fromOperation(operation); 
            // Only control-flow accesses are highlighted here.
            if(direction != Direction.CONTROL_FLOW) {
                return; 
            }
            
            // The column is 1 while owner is busy and -1 otherwise; row gives the highlighted row
            // position.
            panel.owner.animationPanel.recordHighlight(MemoryKind.INSTRUCTIONS, direction, 
                    panel.table, 1, row, panel.owner.busy ? 1 : -1, 1);
        }
    }
}
