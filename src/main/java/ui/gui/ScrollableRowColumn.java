package ui.gui;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// Scrolling row-pair viewer
class ScrollableRowColumn extends JScrollPane {
    ArrayList<CodeDataRow> rows = new ArrayList<CodeDataRow>();
    final MemoryView owner;
    
    ScrollableRowColumn(MemoryView owner) {
        super();
        this.owner = owner;
        // The vertical bar is always shown, so its width is always part of the minimum width
        // computed below.
        setHorizontalScrollBarPolicy(
        	JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        setVerticalScrollBarPolicy(
        	JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        setBorder(null);
    }
    
    // Add a new row to the bottom of this scroll pane
    public void addRow(CodeDataRow row) {
        // The first row builds the stacking viewport from that row's code table. Later rows are
        // appended to the same viewport.
        if (rows.isEmpty()) {
            JPanel viewport = new ViewportPanel(owner, row.codePanel.table);
            viewport.setLayout(new BoxLayout(viewport, BoxLayout.PAGE_AXIS));
            viewport.add(row);
            setViewportView(viewport);
            getViewport().setBackground(owner.getBackground());
            setVisible(true);
        } else {
            ((JPanel)(getViewport().getView())).add(row);
        }
        rows.add(row);
        // Minimum width is this row's width plus the scrollbar width; minimum height is left
        // unchanged.
        setMinimumSize(new Dimension(row.getMinimumSize().width
            + getVerticalScrollBar().getWidth(), getMinimumSize().height));
    }
    
    // Remove all rows from this scroll pane
    @Override
    public void removeAll() {
        // Drops the whole viewport view. Because rows becomes empty, the next addRow builds a new
        // one.
        setViewportView(null);
        rows.clear();
        setVisible(false);
    }
    
    // Inform all rows of a font size change
    public void resizeFonts(int delta) {
        for(CodeDataRow row : this.rows) {
            row.resizeFonts(delta);
        }
    }
    
    // Inform all rows of a set edit state
    public void setActive(boolean active) {
        for(CodeDataRow row : rows) {
            row.setActive(active);
        }
        if(!rows.isEmpty()) {
            // This is necessary to allow row instruction code components to
            // resize as necessary with the edit state
            setMinimumSize(null);
            // The width is taken from the first row, so all rows share one minimum width.
            setMinimumSize(new Dimension(
                rows.get(0).getMinimumSize().width
                + getVerticalScrollBar().getWidth(), getMinimumSize().height));
        }
    }
}
