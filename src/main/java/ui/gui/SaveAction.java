package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Writes the program back to its file, in the format it was opened in.
 */
@SuppressWarnings("serial")
class SaveAction extends AbstractAction implements ViewRefresher {
    final MemoryView owner;

    SaveAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Save");
        putValue(MNEMONIC_KEY, KeyEvent.VK_S);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, owner.owner.menuShortcutMask));
        putValue(SHORT_DESCRIPTION, "Save the program to its file.");
        setEnabled(false);
        owner.views.add(this);
    }

    public void actionPerformed(ActionEvent e) {
        // An open cell editor whose text is refused keeps the edit, and nothing is saved.
        if (!owner.commitCellEditing()) {
            return;
        }
        try {
            // On failure the user sees a fixed message, without the exception's detail.
            owner.owner.session.document.save();
            owner.statusBar.showMessage("File saved.");
        } catch (IOException ex) {
            owner.statusBar.showMessage("Unable to save file.");
        }
    }

    public void refresh() {
        // Save needs unsaved changes as well as a loaded program and no run in progress.
        setEnabled(!owner.busy && owner.owner.session.document.isLoaded()
                && owner.owner.session.document.hasChanges());
    }
}
