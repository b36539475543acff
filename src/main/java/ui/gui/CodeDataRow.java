/*
 * Lays out one horizontal row of the memory view: a byte table for the model's address range, a
 * fixed one-pixel gap, then an instruction or data table chosen by the model's kind. The byte
 * table is built first because each code panel takes it as a constructor argument. Edit state and
 * font changes go to both panels, while row selection and row-component lookups go to the code
 * panel through its concrete type.
 */
package ui.gui;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import unnamed.AssemblyTableModel;
import unnamed.DataTableModel;
import unnamed.RowKind;
import unnamed.RowTableModel;

// A row containing a memory viewer and either a code or data viewer
class CodeDataRow extends JPanel {
    RowTableModel model;// memory region shown in this row
    SelectionController memoryPanel;// address info
    TablePanel codePanel;// instruction/data values info
    final MemoryView owner;
    
    CodeDataRow(MemoryView owner, RowTableModel model) {
        super();
        this.owner = owner;
        this.model = model;

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        // The last argument makes instruction rows get a byte table that selects on double-click;
        // other rows get one that animates reads and writes.
        memoryPanel = new SelectionController(owner, this.model.getStartAddress(), this.model.getLength(),
            this.model.getKind() == RowKind.INSTRUCTIONS);
        memoryPanel.setAlignmentY(TOP_ALIGNMENT);
        add(memoryPanel);
        
        // Create a filler for a fixed space
        Dimension minimumSize = new Dimension(1, 0);
        // Minimum, preferred and maximum are all 1 by 0, so the gap never grows or shrinks.
        add(new Box.Filler(minimumSize, minimumSize, minimumSize));
        
        // Initialize components based on data model
        if (this.model.getKind() == RowKind.INSTRUCTIONS) {
           codePanel = new InstructionsPanel(owner, 
        	   (AssemblyTableModel)this.model, memoryPanel);
        } else if (this.model.getKind() == RowKind.DATA){
           codePanel = new DataPanel(owner, (DataTableModel)this.model, memoryPanel);
        } else {
            // Any kind other than INSTRUCTIONS or DATA fails construction, with the kind as the
            // error message.
            throw new AssertionError(this.model.getKind());
        }
        codePanel.table.setRowSelectionAllowed(true);
        codePanel.setAlignmentY(TOP_ALIGNMENT);
        add(codePanel);
        
        setAlignmentX(LEFT_ALIGNMENT);
        
        codePanel.table.setStateListener(owner.stateListener);
    }
    
    void setActive(boolean active) {
        memoryPanel.setEditable(active);
        codePanel.setEditable(active);
    }
    
    void resizeFonts(int delta) {
        memoryPanel.resizeFonts(delta);
        codePanel.resizeFonts(delta);
    }
    
    void setSelectedRow(int val) {
		// The casts depend on the constructor's choice; every kind other than INSTRUCTIONS is
		// treated as DATA, which holds because the constructor rejects the rest.
		if (model.getKind() == RowKind.INSTRUCTIONS) {
			((InstructionsPanel) codePanel).onRowChanged(val);
		} else {
			((DataPanel) codePanel).onRowChanged(val);
		}
    }

    JComponent getCodeComponent() {
        if (model.getKind() == RowKind.INSTRUCTIONS) {
			return ((InstructionsPanel) codePanel).getRowComponent();
		} else {
			return ((DataPanel) codePanel).getRowComponent();
		}
    }
}
