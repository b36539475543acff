package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Ends a run after the current instruction; the machine keeps its state, so Step or Run goes on
 * from there.
 */
@SuppressWarnings("serial")
class StopAction extends AbstractAction implements ViewRefresher {
    final MemoryView owner;

    StopAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Stop");
        putValue(MNEMONIC_KEY, KeyEvent.VK_T);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, owner.owner.menuShortcutMask));
        putValue(SHORT_DESCRIPTION, "Stop the running program.");
        setEnabled(false);
        owner.views.add(this);
    }

    public void actionPerformed(ActionEvent e) {
        // The session is stopped first, so the animation is cleared only after the run has ended.
        owner.owner.session.stop();
        // A paused or running animation would hold the simulator until it ends.
        final boolean animating = owner.animationPanel.isActive();
        // The active flag is read before clear and set again after it, so the animation still runs
        // on the next Step or Run.
        owner.animationPanel.clear();
        if (animating) {
            owner.animationPanel.setActive(true);
        }
    }

    public void refresh() {
        // Only a run in progress can be stopped.
        setEnabled(owner.busy);
    }
}
