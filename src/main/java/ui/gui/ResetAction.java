package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Restores the program as loaded: memory, registers, condition codes and the PC at the start.
 * The tables become editable again.
 */
@SuppressWarnings("serial")
class ResetAction extends AbstractAction implements ViewRefresher {
    final MemoryView owner;

    ResetAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Reset");
        putValue(MNEMONIC_KEY, KeyEvent.VK_E);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R,
                owner.owner.menuShortcutMask | InputEvent.SHIFT_DOWN_MASK));
        putValue(SHORT_DESCRIPTION, "Reset the program to its start.");
        setEnabled(false);
        owner.views.add(this);
    }

    public void actionPerformed(ActionEvent e) {
        // A reset during a run is refused, whatever the action's enabled state.
        if (owner.busy) {
            return;
        }
        // The highlights go first, so that the mark reset() puts on the PC's row stays.
        ClearHighlightsAction.clearHighlights(owner);
        owner.owner.session.reset();
        // After a reset the tables become editable again, as the class comment says.
        owner.setPanelEnabled(true);
        owner.statusBar.showMessage("Program reset.");
    }

    public void refresh() {
        setEnabled(!owner.busy && owner.owner.session.document.isLoaded());
    }
}
