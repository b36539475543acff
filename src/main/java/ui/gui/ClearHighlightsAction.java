package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Removes the cell tints of every table and the animation's boxes and arrows.
 */
@SuppressWarnings("serial")
class ClearHighlightsAction extends AbstractAction {
    final MemoryView owner;

    ClearHighlightsAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Clear Highlights");
        putValue(MNEMONIC_KEY, KeyEvent.VK_H);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_K, owner.owner.menuShortcutMask));
        putValue(SHORT_DESCRIPTION, "Remove the highlights from all tables.");
    }

    public void actionPerformed(ActionEvent e) {
        clearHighlights(owner);
    }

    /**
     * Also used by Reset. The animation is cleared, then allowed to run again if it was on.
     */
    static void clearHighlights(MemoryView owner) {
        // This clears every table in the window, not just the main panel's.
        AnimatedTable.clearAll(owner.getContentPane());
        // The state is read before clear(). If the animation was on, it is switched back on
        // afterwards.
        final boolean animating = owner.animationPanel.isActive();
        owner.animationPanel.clear();
        if (animating) {
            owner.animationPanel.setActive(true);
        }
    }
}
