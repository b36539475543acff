package ui.gui;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

// A view row showing an address column next to its values
class DataPairPanel extends JPanel {
	// The panel holding address text
    AddressPanel leftPanel;
    // Corresponding values, viewed in current format
    ValuePanel rightPanel;
    // Row data is partially scrolled at (0 is fully aligned)
    int offset = 0;
    final MemoryView gui;
    
    DataPairPanel(MemoryView gui) {
        super();
        this.gui = gui;

        // Top alignment keeps the address and value panels level when their heights differ.
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        leftPanel = new AddressPanel(gui);
        rightPanel = new ValuePanel(gui);
        leftPanel.setAlignmentY(TOP_ALIGNMENT);
        rightPanel.setAlignmentY(TOP_ALIGNMENT);
                
        add(leftPanel);
        add(rightPanel);
    }

    void setActive(boolean active) {
        leftPanel.setActive(active);
        rightPanel.setActive(active);
    }
    
	void scroll(int val) {
        // Upward scrolling stops once offset is at -7 or below, while positive steps always apply.
        // Example: offset -6 with val -3 gives -9, and later negative steps are ignored.
        if (offset > -7 || val > 0) {
            offset += val;
            leftPanel.scroll(val);
            rightPanel.scroll(val);
        }
    }
	
    /**
     * Preferred width of the address column plus that of the value column; MemoryView.getMaxWidth
     * uses it as the window's widest size.
     */
    int getTotalHeight() {
        return leftPanel.getTotalHeight() +
        	rightPanel.getTotalHeight();
    }

    int getMaxMinimumHeight() {
        return Math.max(leftPanel.getMaxMinimumHeight(),
        	rightPanel.getMaxMinimumHeight());
    }
}
