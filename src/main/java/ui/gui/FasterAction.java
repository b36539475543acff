package ui.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Faster: halves the animation's time scale, down to 1. Enabled while the animation is on
 * (AnimateAction). Built as a MemoryView field, before MemoryView.owner is set.
 */
@SuppressWarnings("serial")
class FasterAction extends AbstractAction implements PropertyChangeListener {
    final MemoryView owner;

    FasterAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Faster");
        putValue(MNEMONIC_KEY, KeyEvent.VK_F);
        // The shortcut mask comes from Toolkit because owner.owner is not set yet when this action
        // is built.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_CLOSE_BRACKET,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
        putValue(SHORT_DESCRIPTION, "Speed the animation up.");
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        // This uses integer halving: 1400 becomes 700 and 3 becomes 1. 1 halves to 0, and the max
        // keeps it at 1.
        owner.animationPanel.setScale(Math.max(1, owner.animationPanel.getScale() / 2));
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change re-reads the animate selection, whichever property it was.
        setEnabled(owner.animateAction.isSelected());
    }
}
