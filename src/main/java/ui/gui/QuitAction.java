/*
 * Quits on request, leaving the decision to MemoryView.quit.
 */
package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Exits the program, with the same unsaved-changes guard as closing the window.
 */
@SuppressWarnings("serial")
class QuitAction extends AbstractAction {
    final MemoryView owner;

    QuitAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Quit");
        putValue(MNEMONIC_KEY, KeyEvent.VK_Q);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q, owner.owner.menuShortcutMask));
        putValue(SHORT_DESCRIPTION, "Quit the simulator.");
    }

    public void actionPerformed(ActionEvent e) {
        // Only a true result from quit ends the JVM, with exit status 0; on false this action does
        // nothing.
        if (owner.quit()) {
            System.exit(0);
        }
    }
}
