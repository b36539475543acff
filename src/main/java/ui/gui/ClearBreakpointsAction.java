/*
 * Menu action that empties the session's breakpoint set, repaints the main panel and reports the
 * change in the status bar.
 */
package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Removes every breakpoint.
 */
@SuppressWarnings("serial")
class ClearBreakpointsAction extends AbstractAction {
    final MemoryView owner;

    ClearBreakpointsAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Clear Breakpoints");
        putValue(MNEMONIC_KEY, KeyEvent.VK_B);
        // This reads owner.owner while constructing, so the action must be built after
        // MemoryView.owner is set.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_B, owner.owner.menuShortcutMask));
        putValue(SHORT_DESCRIPTION, "Remove all breakpoints.");
    }

    public void actionPerformed(ActionEvent e) {
        owner.owner.session.clearBreakpoints();
        // The breakpoint column reads the session's set, so a repaint shows the change.
        owner.mainPanel.repaint();
        owner.statusBar.showMessage("Breakpoints cleared.");
    }
}
