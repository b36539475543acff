package ui.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Run: executes the program on the simulator's worker thread until it halts, faults, reaches a
 * breakpoint or is stopped. Its "enabled" changes tell PauseAnimationAction when a run starts and
 * ends. Built as a MemoryView field, before MemoryView.owner is set, so the constructor reads
 * nothing of the owner but its views.
 */
@SuppressWarnings("serial")
class RunAction extends AbstractAction implements ViewRefresher {
    final MemoryView owner;

    RunAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Run");
        putValue(MNEMONIC_KEY, KeyEvent.VK_R);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
        putValue(SHORT_DESCRIPTION, "Run the program until it halts or reaches a breakpoint.");
        setEnabled(false);
        owner.views.add(this);
    }

    public void actionPerformed(ActionEvent e) {
        // No second run starts while one is in progress, and no run starts when an open cell edit
        // is refused.
        if (owner.busy || !owner.commitCellEditing()) {
            return;
        }
        // Busy is set before the run starts. The callback clears it when the run ends, which
        // re-enables the actions that depend on it.
        owner.setBusy(true);
        owner.owner.session.run(() -> owner.setBusy(false));
    }

    public void refresh() {
        // Enabled only between runs and with a program loaded.
        setEnabled(!owner.busy && owner.owner.session.document.isLoaded());
    }
}
