/*
 * Toggles the tables between the normal and a larger font size. Each press flips large and zooms
 * the main panel by STEP or -STEP, so two presses cancel out; it then renames the action and
 * repacks the frame. The view's refreshers disable it while the view is busy.
 */
package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Switches the tables between the normal and a larger format: every cell's font grows by STEP
 * points (DataPairPanel.scroll), and back.
 */
@SuppressWarnings("serial")
class ViewFormatAction extends AbstractAction implements ViewRefresher {
    static final int STEP = 2;
    final MemoryView owner;
    boolean large = false;

    ViewFormatAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Larger Format");
        putValue(MNEMONIC_KEY, KeyEvent.VK_F);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, owner.owner.menuShortcutMask));
        putValue(SHORT_DESCRIPTION, "Show the tables in a larger or the normal format.");
        owner.views.add(this);
    }

    public void actionPerformed(ActionEvent e) {
        if (!owner.commitCellEditing()) {
            return;
        }
        large = !large;
        owner.mainPanel.zoom(large ? STEP : -STEP);
        putValue(NAME, large ? "Normal Format" : "Larger Format");
        // pack() resizes the frame to the zoomed tables before updateMaxBounds runs.
        owner.pack();
        owner.updateMaxBounds();
    }

    public void refresh() {
        setEnabled(!owner.busy);
    }
}
