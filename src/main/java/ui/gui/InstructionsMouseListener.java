package ui.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener for the instructions table that allows the
 * cursor to be moved to an address by double-clicking it.
 */
class InstructionsMouseListener extends MouseAdapter {

    final MemoryView owner;
    final InstructionsPanel panel;

    /**
     * Create a new mouse listener for the instructions table.
     * 
     * @param panel the instructions table's panel
     * @param owner the parent UI
     */
    InstructionsMouseListener(InstructionsPanel panel, MemoryView owner) {
        
        this.panel = panel;
        this.owner = owner;
        
    }
    
    /**
     * Jump the cursor to the address in the address column
     * on a double-click.
     */
    public void mousePressed(MouseEvent e) {
        
        // Only a double-click acts; single presses leave selection to the table.
        if(e.getClickCount() == 2) {
            
            //if the address column is selected, jump to its address
            if(panel.table.getSelectedColumn() == 1) {
                // Editing is switched on before jumping so the cursor move happens in editing
                // state.
                panel.owner.setPanelEnabled(true);
                panel.owner.settings.model.select((Integer)panel.table.getValueAt(panel.table.getSelectedRow(), 1));
                panel.owner.refreshViews();
            }
            
        }
        
    }
    
}
