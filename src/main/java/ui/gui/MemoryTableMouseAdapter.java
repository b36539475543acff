/*
 * Handles a double-click on the address column of an instruction memory table: it turns the main
 * panel on, selects the instruction at that row's address and refreshes the views.
 */
package ui.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MemoryTableMouseAdapter extends MouseAdapter {
	final MemoryView owner;
	final SelectionController memoryPanel;
	
    MemoryTableMouseAdapter(SelectionController memoryPanel,
        MemoryView owner) {
        this.memoryPanel = memoryPanel;
        this.owner = owner;
    }
    
    @Override public void mousePressed(MouseEvent e) {
        // A click count of 2 marks the second press of a double-click; column 0 holds the row's
        // start address as an Integer.
        if (e.getClickCount() == 2 && memoryPanel.table.getSelectedColumn() == 0) {
            memoryPanel.owner.mainPanel.setActive(true);
            memoryPanel.owner.owner.model.select(memoryPanel.owner.owner.model.memory.
                addressOf((Integer)memoryPanel.table.getValueAt(memoryPanel.table.getSelectedRow(), 0)));
            memoryPanel.owner.refreshViews();
        }
    }
}
