/*
 * Checks editing and highlighting on a table built over a 64-byte memory. It has an address label
 * and four byte fields, whose formats share one set of color handlers. type() opens an editor on a
 * cell, sets its text and reports whether the edit was accepted. messages collects the status
 * texts the table posts.
 */
package ui.gui;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

import unnamed.ByteMemory;
import unnamed.CellKey;
import unnamed.TableEventType;

/**
 * A memory table as SelectionController builds it: 4 bytes per row over a byte memory.
 */
public class AnimatedTableTest {

    final ByteMemory memory = new ByteMemory(64);
    final List<String> messages = new ArrayList<>();
    final CellHandlers colors = new CellHandlers(new ColorEntry(Color.BLUE), new ColorEntry(Color.RED),
            new ColorEntry(Color.GREEN), null);
    /**
     * Row 1, column 2 maps to address 16 + 4·1 + (2 − 1) = 21, as the first test checks.
     */
    final AnimatedTable table = new AnimatedTable(
            new CellTableModel(memory, 16, 2, 4, Arrays.asList(0), Arrays.asList(1), null),
            messages::add, Arrays.asList(
                    new ViewLabel(44, 4, UI.labelFont, null, colors, new NumericFormat(Integer.class, "0x%x:", 16)),
                    byteFormat(), byteFormat(), byteFormat(), byteFormat()));

    CellFormat byteFormat() {
        return new ViewTextField(2, 0, UI.labelFont, null, colors, new NumericFormat(Byte.class, "%02x", 16));
    }

    boolean type(int row, int column, String text) {
        assertTrue(table.editCellAt(row, column));
        ((JTextField)table.getEditorComponent()).setText(text);
        return table.getCellEditor().stopCellEditing();
    }

    @Test
    public void typingIntoAByteCellChangesMemoryAndBadTextIsRefused() throws Exception {
        assertTrue(type(1, 2, "ab"));
        assertEquals(0xab, memory.peek(16 + 4 + 1, 1));
        // An accepted edit posts an empty message.
        assertEquals("", messages.get(messages.size() - 1));

        // "zz" is not hex, so the edit is refused. The editor stays open and byte 16 keeps its 0.
        assertFalse(type(0, 1, "zz"));
        assertEquals("Invalid format.", messages.get(messages.size() - 1));
        assertTrue(table.isEditing());
        assertEquals(0, memory.peek(16, 1));

        // Turning editing off ends the open edit and refuses new ones.
        table.setEditable(false);
        assertFalse(table.isEditing());
        assertFalse(table.editCellAt(0, 1));
    }

    @Test
    public void readsAndWritesAreTintedThenFadeAndReachTheListener() throws Exception {
        List<String> heard = new ArrayList<>();
        table.addSelectionListener((kind, row, column, count) -> heard.add(kind + " " + row + " " + column + " " + count));
        // The read at 20 covers row 1, columns 1 to 4; the write at 16 covers row 0. The write at
        // 40 lies outside the table, so the listener hears nothing of it.
        memory.readWord(20);
        memory.writeWord(16, 7);
        memory.writeWord(40, 7);                                    // not in this table
        assertEquals(Arrays.asList("READ 1 1 4", "WRITE 0 1 4"), heard);

        assertEquals(TableEventType.READ, table.events.get(new CellKey(1, 3)).type);
        assertEquals(TableEventType.WRITE, table.events.get(new CellKey(0, 1)).type);
        assertNull(table.events.get(new CellKey(1, 0)));
        // Reads take the blue entry and writes the red one, and the address column gets no event.
        Color read = table.prepareRenderer(table.getCellRenderer(1, 3), 1, 3).getBackground();
        assertTrue(read.getBlue() > read.getRed());
        Color written = table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1).getBackground();
        assertTrue(written.getRed() > written.getBlue());

        // Three fades remove both events, and the cell goes back to NEAR_WHITE.
        table.fade();
        table.fade();
        table.fade();
        assertTrue(table.events.isEmpty());
        assertEquals(UI.NEAR_WHITE, table.prepareRenderer(table.getCellRenderer(1, 3), 1, 3).getBackground());
    }

}
