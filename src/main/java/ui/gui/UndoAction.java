package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Reverses the last edit of the program; its name tells which edit.
 */
@SuppressWarnings("serial")
class UndoAction extends AbstractAction implements ViewRefresher {
    final MemoryView owner;

    UndoAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Undo");
        putValue(MNEMONIC_KEY, KeyEvent.VK_U);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, owner.owner.menuShortcutMask));
        putValue(SHORT_DESCRIPTION, "Undo the last edit.");
        setEnabled(false);
        owner.views.add(this);
    }

    public void actionPerformed(ActionEvent e) {
        // An edit still open in a cell is finished first, so it is the one undone.
        if (owner.commitCellEditing() && owner.owner.session.document.canUndo()) {
            // canUndo is checked after the commit, because committing the cell may have just made
            // an edit.
            owner.owner.session.document.undo();
        }
    }

    public void refresh() {
        // Disabled while busy, even when an edit could be undone.
        final boolean can = !owner.busy && owner.owner.session.document.canUndo();
        // Shows the pending edit's presentation name, and plain "Undo" when there is nothing to
        // undo.
        putValue(NAME, can ? owner.owner.session.document.getUndoPresentationName() : "Undo");
        setEnabled(can);
    }
}
