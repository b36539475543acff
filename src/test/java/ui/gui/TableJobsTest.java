/*
 * Edits cells of the code table built from a temporary program, steps the session to check the
 * event type recorded for each cell, and toggles a breakpoint through the checkbox column. One
 * window and one program file are shared by all tests, and each test reloads the file first. The
 * program puts code at 0x100 and a .long at 0x120, so it loads as two rows: code, then data. Cell
 * edits go through editCellAt, the editor component and stopCellEditing, the same path typing
 * takes.
 */
package ui.gui;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.CellKey;
import unnamed.TableEventType;

/** The instruction and data tables in the window: edits, tints, breakpoints (needs a display). */
public class TableJobsTest {

	static MemoryView frame;
	static File program;

	@BeforeClass
	public static void open() throws Exception {
		final UI ui = new UI(new ArrayList<>());
		SwingUtilities.invokeAndWait(ui::start);
		frame = ui.frame;
		program = File.createTempFile("prog", ".s");
		// rmmovl stores %eax into the .long at data, which is the second row checked for writes in
		// the stepping test.
		Files.write(program.toPath(), (".pos 0x100\nmain: irmovl $5, %eax\n  rmmovl %eax, data(%ebx)\n  halt\n"
				+ ".pos 0x120\ndata: .long 0\n").getBytes());
	}

	@AfterClass
	public static void close() throws Exception {
		SwingUtilities.invokeAndWait(frame::dispose);
		program.delete();
	}

	static CodeDataRow row(int i) {
		return ((ScrollableRowColumn) frame.mainPanel.rightPanel.getTopComponent()).rows.get(i);
	}

	/**
	 * Opens the editor, replaces its text and commits. It returns false when the editor refuses
	 * the value; the editor then stays open, so the caller must cancel it.
	 */
	static boolean type(AnimatedTable table, int row, int column, String text) {
		assertTrue(table.editCellAt(row, column));
		((JTextField) table.getEditorComponent()).setText(text);
		return table.getCellEditor().stopCellEditing();
	}

	@Test
	public void typingIntoLabelInstructionAndCommentCellsChangesTheProgram() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.loadFile(program.getPath());
			final AnimatedTable table = row(0).codePanel.table;   // Brk | Addr | Label | Asm | Comment
			try {
				// The immediate of irmovl starts two bytes after the opcode, so reassembling the
				// row changes the word at 0x102 from 5 to 7.
				assertTrue(type(table, 0, 3, "irmovl $7, %eax"));
				assertEquals(7, frame.owner.session.memory.peek(0x102, 4));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			assertTrue(type(table, 0, 2, "start"));
			assertEquals("start", table.getValueAt(0, 2).toString());
			assertTrue(type(table, 0, 4, "seven"));
			assertEquals("seven", table.getValueAt(0, 4));
			// The label, instruction and comment edits each count as a change to the document.
			assertTrue(frame.owner.session.document.hasChanges());

			// An incomplete operand is refused: stopCellEditing returns false, a status message
			// appears, and once editing is cancelled the row still shows its rmmovl text.
			assertFalse(type(table, 1, 3, "rmmovl %eax"));
			assertFalse(frame.statusBar.getMessage().isEmpty());
			table.getCellEditor().cancelCellEditing();
			assertTrue(table.getValueAt(1, 3).toString().startsWith("rmmovl"));
		});
	}

	@Test
	public void steppingTintsReadWrittenAndCurrentCells() throws Exception {
		// Steps run on the test thread; only loading and the memory-table checks go through the
		// dispatch thread.
		SwingUtilities.invokeAndWait(() -> frame.loadFile(program.getPath()));
		final AnimatedTable code = row(0).codePanel.table;
		// Right after loading, the first instruction's Asm cell carries CURSOR_SET, marking the
		// PC.
		assertEquals(TableEventType.CURSOR_SET, code.events.get(new CellKey(0, 3)).type);
		assertTrue(frame.owner.session.step());
		// Once that instruction has run, its cell turns to READ.
		assertEquals(TableEventType.READ, code.events.get(new CellKey(0, 3)).type);
		assertTrue(frame.owner.session.step());   // rmmovl writes data
		// After two steps the cursor sits on row 2 (halt), and row 1 no longer carries it.
		assertEquals(TableEventType.CURSOR_SET, code.events.get(new CellKey(2, 3)).type);
		assertNotEquals(TableEventType.CURSOR_SET, code.events.get(new CellKey(1, 3)).type);
		SwingUtilities.invokeAndWait(() -> {
			final AnimatedTable memory = row(1).memoryPanel.table;
			// Both checked byte cells of the data row's first line are tinted as written by
			// rmmovl.
			assertEquals(TableEventType.WRITE, memory.events.get(new CellKey(0, 1)).type);
			assertEquals(TableEventType.WRITE, memory.events.get(new CellKey(0, 4)).type);
			assertFalse(memory.isCellEditable(0, 1));   // locked while the program runs
			// Stepping left the cells locked, as the check above shows; this unlocks them for
			// later tests.
			frame.setPanelEnabled(true);
		});
	}

	@Test
	public void theBreakpointColumnTogglesABreakpoint() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.loadFile(program.getPath());
			final AnimatedTable table = row(0).codePanel.table;
			// Row 1's address is the key the session uses for its breakpoint.
			final int address = (Integer) table.getValueAt(1, 1);
			table.setEditable(false);                     // still clickable while the program is locked
			assertTrue(table.editCellAt(1, 0));
			((JCheckBox) table.getEditorComponent()).doClick();
			assertTrue(frame.owner.session.isBreakpoint(address));
			assertEquals(Boolean.TRUE, table.getValueAt(1, 0));
			assertFalse(table.isEditing());
			assertTrue(table.editCellAt(1, 0));
			((JCheckBox) table.getEditorComponent()).doClick();
			assertFalse(frame.owner.session.isBreakpoint(address));
			// Restores editing for later tests.
			table.setEditable(true);
		});
	}
}
