package ui.gui;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * A scroll pane over one content component of type T.
 */
@SuppressWarnings("serial")
class ScrollablePane<T extends JComponent> extends JScrollPane {

    final T content;

    ScrollablePane(MemoryView owner, T content) {
        // There is no horizontal scroll bar, so content wider than the view is cut off rather than
        // scrolled.
        super(content, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
        this.content = content;
        setBorder(null);
    }
}
