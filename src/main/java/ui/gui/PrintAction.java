/*
 * Builds a plain-text listing of every table of the loaded document and sends it to the printer
 * through a JTextArea. A pending cell edit is committed first, and a refused edit stops the print.
 * refresh enables the action only while a document is loaded and nothing runs.
 */
package ui.gui;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import unnamed.RowTableModel;

/**
 * Prints the program listing: every instruction and data row with its address, label and
 * comment, table by table.
 */
@SuppressWarnings("serial")
class PrintAction extends AbstractAction implements ViewRefresher {
    final MemoryView owner;

    PrintAction(MemoryView owner) {
        this.owner = owner;
        putValue(NAME, "Print...");
        putValue(MNEMONIC_KEY, KeyEvent.VK_P);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, owner.owner.menuShortcutMask));
        putValue(SHORT_DESCRIPTION, "Print the program listing.");
        setEnabled(false);
        owner.views.add(this);
    }

    public void actionPerformed(ActionEvent e) {
        if (!owner.commitCellEditing()) {
            return;
        }
        JTextArea listing = new JTextArea(getListing());
        // A small monospaced font keeps the columns of the listing lined up.
        listing.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
        try {
            // Shows the print dialog; false means it was cancelled.
            if (listing.print(null, null, true, null, null, true)) {
                owner.statusBar.showMessage("Listing printed.");
            }
        } catch (PrinterException ex) {
            // The printer's own message is shown in the status bar.
            owner.statusBar.showMessage("Unable to print: " + ex.getMessage());
        }
    }

    /**
     * One line per row, the columns separated by two spaces; addresses in hex.
     */
    String getListing() {
        // The file name heads the listing, and each table starts after a blank line.
        StringBuilder text = new StringBuilder(owner.owner.session.document.getFileName()).append('\n');
        for (RowTableModel model : owner.owner.session.document.getTables()) {
            text.append('\n');
            for (int row = 0; row < model.getRowCount(); row++) {
                for (int column = 0; column < model.getColumnCount(); column++) {
                    Object value = model.getValueAt(row, column);
                    // Any Integer cell prints as hex with at least four digits and a colon, e.g.
                    // 26 as "0x001a:", and null prints as nothing. Only columns after the first
                    // get the two-space separator.
                    text.append(column == 0 ? "" : "  ").append(value instanceof Integer
                            ? String.format("0x%04x:", value) : value == null ? "" : value.toString());
                }
                text.append('\n');
            }
        }
        return text.toString();
    }

    public void refresh() {
        setEnabled(!owner.busy && owner.owner.session.document.isLoaded());
    }
}
