/*
 * Toggles the memory tables and renames itself to the opposite action.
 */
package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Shows or hides the memory tables beside the instruction and data tables.
 */
@SuppressWarnings("serial")
class ShowMemoryAction extends AbstractAction {
    final MemoryView owner;

    ShowMemoryAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Hide Memory");
        putValue(MNEMONIC_KEY, KeyEvent.VK_M);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, owner.owner.menuShortcutMask));
        putValue(SHORT_DESCRIPTION, "Show or hide the memory tables.");
    }

    public void actionPerformed(ActionEvent e) {
        owner.setMemoryVisible(!owner.memoryVisible);
        // The name is read back from owner.memoryVisible after the call, so it follows the state
        // that setMemoryVisible leaves rather than a flag kept here.
        putValue(NAME, owner.memoryVisible ? "Hide Memory" : "Show Memory");
    }
}
