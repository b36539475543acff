/*
 * Scroll pane around the owner's processor-state content; edit state and font changes pass
 * straight to that content.
 */
package ui.gui;

import java.awt.Dimension;

// Scroll pane over the processor state
class ScrollableViewPane extends ScrollablePane<ViewContent> {
	final MemoryView owner;
	
    ScrollableViewPane(MemoryView owner) {
        super(owner, new ViewContent(owner));
        this.owner = owner;
    }

    void setActive(boolean active) {
        content.setActive(active);
    }
    
    void resizeFonts(int delta) {
        content.resizeFonts(delta);
        // Clearing the fixed size lets the preferred size be recomputed from the resized content;
        // the maximum height is then capped to it, keeping the maximum width.
        setPreferredSize(null);
        setMaximumSize(new Dimension(getMaximumSize().width,
        	getPreferredSize().height));
    }
}
