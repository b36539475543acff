/*
 * Step action of a MemoryView: it asks the session to run one instruction and marks the view busy
 * until the session's completion callback clears it. The view's refreshers enable it only while
 * the view is idle and a program is loaded.
 */
package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Executes one instruction, on the simulator's worker thread so the animation can show it.
 */
@SuppressWarnings("serial")
class StepAction extends AbstractAction implements ViewRefresher {
    final MemoryView owner;

    StepAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Step");
        putValue(MNEMONIC_KEY, KeyEvent.VK_S);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, owner.owner.menuShortcutMask));
        putValue(SHORT_DESCRIPTION, "Execute one instruction.");
        setEnabled(false);
        owner.views.add(this);
    }

    public void actionPerformed(ActionEvent e) {
        if (owner.busy || !owner.commitCellEditing()) {
            return;
        }
        // Busy is set before the step starts, so a second press is ignored until the callback
        // runs.
        owner.setBusy(true);
        owner.owner.session.step(() -> owner.setBusy(false));
    }

    public void refresh() {
        setEnabled(!owner.busy && owner.owner.session.document.isLoaded());
    }
}
