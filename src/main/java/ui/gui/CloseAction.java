/*
 * Menu action that closes the program only when owner.quit() returns true: it clears the animation
 * and right panel, closes the document, restores the bare title, repacks the window and refreshes
 * every registered view. As a ViewRefresher, it is enabled only while a program is loaded and the
 * view is not busy.
 */
package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Unloads the program and empties the window, after the same unsaved-changes guard as quitting.
 */
@SuppressWarnings("serial")
class CloseAction extends AbstractAction implements ViewRefresher {
    final MemoryView owner;

    CloseAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Close");
        putValue(MNEMONIC_KEY, KeyEvent.VK_C);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, owner.owner.menuShortcutMask));
        putValue(SHORT_DESCRIPTION, "Close the program.");
        setEnabled(false);
        // Registering in owner.views lets refreshViews call refresh(), which replaces the disabled
        // state set just above.
        owner.views.add(this);
    }

    public void actionPerformed(ActionEvent e) {
        if (owner.quit()) {
            owner.animationPanel.clear();
            owner.mainPanel.rightPanel.clear();
            owner.owner.session.document.close();
            owner.setTitle(owner.owner.title);
            owner.getRootPane().putClientProperty("Window.documentFile", null);
            owner.pack();
            owner.updateMaxBounds();
            owner.refreshViews();
        }
    }

    public void refresh() {
        setEnabled(!owner.busy && owner.owner.session.document.isLoaded());
    }
}
