/*
 * Menu action that opens an assembly or machine-language file. One file dialog is built up front
 * and reused. Each use first asks the owner to quit the current file, and loads the chosen path
 * only if a file was picked.
 */
package ui.gui;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

class OpenAction extends AbstractAction implements EditStateListener {
    final MemoryView owner;
    FileDialog fileDialog;
    
    public OpenAction(MemoryView owner) {
    	super();

    	this.owner = owner;
        putValue(NAME, "Open...");
        putValue(MNEMONIC_KEY, KeyEvent.VK_O);
        putValue(ACCELERATOR_KEY,
            KeyStroke.getKeyStroke(KeyEvent.VK_O, owner.owner.menuShortcutMask));
        putValue(SHORT_DESCRIPTION, "Open an assembly- or machine-lanuage file.");
        owner.views.add(this);
        fileDialog = new FileDialog(owner, "Open", FileDialog.LOAD);
        // On Windows the dialog starts with this wildcard pattern in its file name field.
        if(UI.isWindows) fileDialog.setFile("*.s; *.machine");
        fileDialog.setFilenameFilter(new AssemblyFileFilter(this, owner));
    }

    public void actionPerformed(ActionEvent e) {
        // When quit returns false the current file stays open and no dialog is shown.
        if(owner.quit()) {
            fileDialog.setVisible(true);
            // getFile is null when the dialog was cancelled, so nothing loads.
            if(fileDialog.getFile() != null) {
                owner.loadFile(fileDialog.getDirectory().concat(fileDialog.getFile()));
            }
        }
    }
    
    public void refreshEnabled() {
        setEnabled(!owner.busy);
    }
}
