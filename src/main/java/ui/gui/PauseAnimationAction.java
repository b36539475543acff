package ui.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Pause/Resume animation: enabled while the animation is on (AnimateAction) and the program
 * runs (RunAction disabled); pausing also holds the simulator. Built as a MemoryView field,
 * before MemoryView.owner is set.
 */
@SuppressWarnings("serial")
class PauseAnimationAction extends AbstractAction implements PropertyChangeListener {
    final MemoryView owner;

    PauseAnimationAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Pause Animation");
        putValue(MNEMONIC_KEY, KeyEvent.VK_P);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() | InputEvent.SHIFT_DOWN_MASK));
        putValue(SHORT_DESCRIPTION, "Pause or resume the animation.");
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        if (owner.animationPanel.isPaused()) {
            owner.animationPanel.resume();
            // The name always offers the opposite of the current state.
            putValue(NAME, "Pause Animation");
        } else {
            owner.animationPanel.pause();
            putValue(NAME, "Resume Animation");
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // On only while the animation is selected and a run is in progress.
        final boolean on = owner.animateAction.isSelected() && owner.busy;
        if (!on) {
            // A pause does not outlast the run or the animation it belonged to.
            if (owner.animationPanel != null && owner.animationPanel.isPaused()) {
                owner.animationPanel.resume();
            }
            // Resets the name so that the next run starts with Pause offered.
            putValue(NAME, "Pause Animation");
        }
        setEnabled(on);
    }
}
