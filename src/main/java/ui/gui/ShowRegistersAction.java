/*
 * Toggles the register view and swaps its name between Hide and Show.
 */
package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Shows or hides the register and processor-state view on the left.
 */
@SuppressWarnings("serial")
class ShowRegistersAction extends AbstractAction {
    final MemoryView owner;
    /**
     * The state is kept here and not read from the owner. It starts true to match the first name,
     * "Hide Registers", and each action flips it before passing it to setRegistersVisible.
     */
    boolean visible = true;

    ShowRegistersAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Hide Registers");
        putValue(MNEMONIC_KEY, KeyEvent.VK_G);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_G, owner.owner.menuShortcutMask));
        putValue(SHORT_DESCRIPTION, "Show or hide the registers.");
    }

    public void actionPerformed(ActionEvent e) {
        visible = !visible;
        owner.setRegistersVisible(visible);
        putValue(NAME, visible ? "Hide Registers" : "Show Registers");
    }
}
