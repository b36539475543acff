package ui.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Slower: doubles the animation's time scale, up to MAX_SCALE. Enabled while the animation is
 * on (AnimateAction). Built as a MemoryView field, before MemoryView.owner is set.
 */
@SuppressWarnings("serial")
class SlowerAction extends AbstractAction implements PropertyChangeListener {
    // 32 times the default scale of 1400.
    static final int MAX_SCALE = 1400 * 32;
    final MemoryView owner;

    SlowerAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Slower");
        putValue(MNEMONIC_KEY, KeyEvent.VK_L);
        // The shortcut mask comes from Toolkit because owner.owner is not set yet when this action
        // is built.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_OPEN_BRACKET,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
        putValue(SHORT_DESCRIPTION, "Slow the animation down.");
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        // Doubling is capped: 1400 becomes 2800, and 30000 becomes 44800 rather than 60000.
        owner.animationPanel.setScale(Math.min(owner.animationPanel.getScale() * 2, MAX_SCALE));
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change re-reads the animate selection.
        setEnabled(owner.animateAction.isSelected());
    }
}
