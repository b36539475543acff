/*
 * Prints the PC, the three condition flags, the instruction and cycle counts and every register to
 * standard error, then confirms in the status bar.
 */
package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import ui.Simulator;
import unnamed.RegisterFile;

/**
 * Writes the simulator's state to standard error, for debugging: PC, condition codes,
 * counters and registers.
 */
@SuppressWarnings("serial")
class DebugAction extends AbstractAction {
    final MemoryView owner;

    DebugAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Print Machine State");
        putValue(MNEMONIC_KEY, KeyEvent.VK_P);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D, owner.owner.menuShortcutMask));
        putValue(SHORT_DESCRIPTION, "Write the processor state to standard error.");
    }

    public void actionPerformed(ActionEvent e) {
        System.err.print(getState(owner.owner.session));
        owner.statusBar.showMessage("Machine state written to standard error.");
    }

    static String getState(Simulator session) {
        // Each flag is one bit of this word: ZF is bit 8, SF bit 4 and OF bit 0. For example,
        // flags 0x110 prints ZF 1 SF 1 OF 0.
        final int flags = session.cpu.getFlags();
        StringBuilder text = new StringBuilder(String.format(
                "PC 0x%x  ZF %d SF %d OF %d  instructions %d  cycles %d%n", session.getPc(),
                (flags & 0x100) != 0 ? 1 : 0, (flags & 0x10) != 0 ? 1 : 0, flags & 0x1,
                session.cpu.getInstructionCount(), session.cpu.getCycleCount()));
        final RegisterFile registers = session.cpu.getRegisters();
        for (int r = 0; r < RegisterFile.NAMES.length; r++) {
            // One line for each name in RegisterFile.NAMES, with the value padded to eight hex
            // digits, e.g. 255 as 0x000000ff.
            text.append(String.format("%s 0x%08x%n", RegisterFile.NAMES[r], registers.get(r)));
        }
        return text.toString();
    }
}
