/*
 * Redoes the document's last undone edit. refresh is reached through MemoryView.views and keeps
 * the name and enabled state in step with the redo history.
 */
package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Repeats the last undone edit of the program; its name tells which edit.
 */
@SuppressWarnings("serial")
class RedoAction extends AbstractAction implements ViewRefresher {
    final MemoryView owner;

    RedoAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Redo");
        putValue(MNEMONIC_KEY, KeyEvent.VK_R);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z,
                owner.owner.menuShortcutMask | InputEvent.SHIFT_DOWN_MASK));
        putValue(SHORT_DESCRIPTION, "Redo the last undone edit.");
        setEnabled(false);
        owner.views.add(this);
    }

    public void actionPerformed(ActionEvent e) {
        // canRedo is checked again once the pending cell edit is committed, rather than trusting
        // the enabled state from the last refresh.
        if (owner.commitCellEditing() && owner.owner.session.document.canRedo()) {
            owner.owner.session.document.redo();
        }
    }

    public void refresh() {
        final boolean can = !owner.busy && owner.owner.session.document.canRedo();
        // While a redo is possible, the menu shows the document's presentation name; otherwise it
        // falls back to "Redo".
        putValue(NAME, can ? owner.owner.session.document.getRedoPresentationName() : "Redo");
        setEnabled(can);
    }
}
