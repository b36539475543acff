package ui.gui;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

// The main panel: the processor state beside the program's rows
class DataPairPanel extends JPanel {
    AddressPanel leftPanel;
    ValuePanel rightPanel;
    // Points added to every font size (0 is the normal format)
    int fontDelta = 0;
    final MemoryView gui;
    
    DataPairPanel(MemoryView gui) {
        super();
        this.gui = gui;

        // Top alignment keeps the processor state and program panels level when their heights differ.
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
    
	void zoom(int val) {
        // Shrinking stops once fontDelta is at -7 or below, while positive steps always apply.
        // Example: fontDelta -6 with val -3 gives -9, and later negative steps are ignored.
        if (fontDelta > -7 || val > 0) {
            fontDelta += val;
            leftPanel.zoom(val);
            rightPanel.zoom(val);
        }
    }
	
    /**
     * Preferred width of the processor state plus that of the program rows; MemoryView.getMaxWidth
     * uses it as the window's widest size.
     */
    int getTotalWidth() {
        return leftPanel.getTotalWidth() +
        	rightPanel.getTotalWidth();
    }

    int getMaxMinimumHeight() {
        return Math.max(leftPanel.getMaxMinimumHeight(),
        	rightPanel.getMaxMinimumHeight());
    }
}
