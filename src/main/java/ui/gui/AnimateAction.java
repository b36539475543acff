package ui.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * Animate: switches the animation on or off (its SELECTED_KEY). Slower, Faster and
 * Pause/Resume listen to it. Built as a MemoryView field, before MemoryView.owner is set.
 */
@SuppressWarnings("serial")
class AnimateAction extends AbstractAction {
    final MemoryView owner;

    AnimateAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Animate");
        putValue(MNEMONIC_KEY, KeyEvent.VK_A);
        // The shortcut is Shift plus the platform menu key, for example Command+Shift+A on macOS.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() | InputEvent.SHIFT_DOWN_MASK));
        putValue(SHORT_DESCRIPTION, "Animate the values each instruction moves.");
        // The animation starts off. isSelected() reads this key, and a missing value also counts
        // as off.
        putValue(SELECTED_KEY, Boolean.FALSE);
    }

    public void actionPerformed(ActionEvent e) {
        // A toggle button has already flipped SELECTED_KEY with its own state; a plain menu item
        // has not.
        final Object source = e.getSource();
        if (source instanceof AbstractButton
                && ((AbstractButton) source).getModel() instanceof JToggleButton.ToggleButtonModel) {
            // A toggle button's model already holds the new state, so flipping again would undo
            // the click.
            setSelected(((AbstractButton) source).isSelected());
        } else {
            setSelected(!isSelected());
        }
    }

    boolean isSelected() {
        return Boolean.TRUE.equals(getValue(SELECTED_KEY));
    }

    /**
     * Also applied by MemoryView to each new animation panel.
     */
    void setSelected(boolean on) {
        putValue(SELECTED_KEY, on);
        // animationPanel is null until MemoryView builds it. The state is applied to each new
        // panel then.
        if (owner.animationPanel != null) {
            owner.animationPanel.setActive(on);
        }
    }
}
