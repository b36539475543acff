package ui.gui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * The stack of rows inside a ScrollableRowColumn: it scrolls by one table row, or a page, and
 * always fits the viewport's width.
 */
@SuppressWarnings("serial")
class ViewportPanel extends JPanel implements Scrollable {

    final MemoryView owner;
    final AnimatedTable table;

    ViewportPanel(MemoryView owner, AnimatedTable table) {
        this.owner = owner;
        this.table = table;
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // One table row, in either orientation.
        return table.getRowHeight();
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // A full visible page along the scroll axis.
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    public boolean getScrollableTracksViewportWidth() {
        // Rows are sized to the viewport's width, so there is never a horizontal scroll.
        return true;
    }

    public boolean getScrollableTracksViewportHeight() {
        // The height is not tracked, so rows beyond the viewport scroll vertically.
        return false;
    }
}
