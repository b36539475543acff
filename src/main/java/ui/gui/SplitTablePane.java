/*
 * Vertical split of two row columns, holding a top and a bottom code/data row. It stays hidden
 * until setRows fills both halves and hides again on removeAll. Font and edit-state changes pass
 * to both halves, and the pane's preferred height follows the top half.
 */
package ui.gui;

import java.awt.Dimension;

import javax.swing.JSplitPane;

class SplitTablePane extends JSplitPane {
    final MemoryView owner;
    
    SplitTablePane(MemoryView owner) {
        super(JSplitPane.VERTICAL_SPLIT, true,
            new ScrollableRowColumn(owner), new ScrollableRowColumn(owner));
        this.owner = owner;    
        // A resize weight of 1.0 gives all extra height to the top half; the divider starts just
        // below the owner's screen height.
        setResizeWeight(1.0);
        setDividerLocation(owner.screenHeight + 1);
        setOneTouchExpandable(true);
        setVisible(false);
    }
    
    public void setRows(CodeDataRow top, CodeDataRow bottom) {
        ((ScrollableRowColumn)getTopComponent()).addRow(top);
        ((ScrollableRowColumn)getBottomComponent()).addRow(bottom);
        setVisible(true);
        // The preferred height is taken from the top row alone, while the width stays the pane's
        // own.
        setPreferredSize(new Dimension(getPreferredSize().width, top.getPreferredSize().height));
    }
    
    @Override
    public void removeAll() {
        // The pane is hidden before both halves are emptied.
        setVisible(false);
        ((ScrollableRowColumn)getTopComponent()).removeAll();
        ((ScrollableRowColumn)getBottomComponent()).removeAll();
    }
    
    public void resizeFonts(int delta) {
        ((ScrollableRowColumn)getTopComponent()).resizeFonts(delta);
        ((ScrollableRowColumn)getBottomComponent()).resizeFonts(delta);
        // Clearing the fixed size first makes getPreferredSize recompute from the resized
        // contents instead of returning the old fixed value.
        setPreferredSize(null);
        setPreferredSize(new Dimension(getPreferredSize().width, getTopComponent().
            getPreferredSize().height));
    }
    
    public void setActive(boolean active) {
        ((ScrollableRowColumn)getTopComponent()).setActive(active);
        ((ScrollableRowColumn)getBottomComponent()).setActive(active);
    }
}
