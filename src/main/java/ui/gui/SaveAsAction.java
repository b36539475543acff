/*
 * Asks for a file name with a save dialog and writes the document there. A pending cell edit is
 * committed first. On success the frame title, the root pane's document file and the status bar
 * follow the new name; on an IOException only the failure message is shown.
 */
package ui.gui;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Writes the program to a file the user names; the format follows its extension (.s or
 * .machine), and the window title follows the new name.
 */
@SuppressWarnings("serial")
class SaveAsAction extends AbstractAction implements ViewRefresher {
    final MemoryView owner;
    FileDialog fileDialog;

    SaveAsAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Save As...");
        putValue(MNEMONIC_KEY, KeyEvent.VK_A);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S,
                owner.owner.menuShortcutMask | InputEvent.SHIFT_DOWN_MASK));
        putValue(SHORT_DESCRIPTION, "Save the program to a new file.");
        setEnabled(false);
        owner.views.add(this);
        // One dialog is built here and reused by every invocation.
        fileDialog = new FileDialog(owner, "Save As", FileDialog.SAVE);
    }

    public void actionPerformed(ActionEvent e) {
        if (!owner.commitCellEditing()) {
            return;
        }
        // The dialog opens on the current file name. An AWT FileDialog is modal, so setVisible
        // blocks until it closes, and getFile is null when it was cancelled.
        fileDialog.setFile(owner.owner.session.document.getFileName());
        fileDialog.setVisible(true);
        if (fileDialog.getFile() != null) {
            saveAs(fileDialog.getDirectory().concat(fileDialog.getFile()));
        }
    }

    void saveAs(String path) {
        try {
            owner.owner.session.document.saveAs(path);
            // Reached only after saveAs returns, so a failed save keeps the old title. The new
            // title is the application title, a dash and the new file name.
            owner.setTitle(owner.owner.title.concat(" - ").concat(owner.owner.session.document.getFileName()));
            owner.getRootPane().putClientProperty("Window.documentFile",
                    new File(owner.owner.session.document.getFilePath()));
            owner.statusBar.showMessage("File saved.");
        } catch (IOException ex) {
            owner.statusBar.showMessage("Unable to save file.");
        }
    }

    public void refresh() {
        setEnabled(!owner.busy && owner.owner.session.document.isLoaded());
    }
}
