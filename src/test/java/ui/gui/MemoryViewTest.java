/*
 * Drives the main window built by UI.start and checks what a user would see: menus, toolbar,
 * register table and status bar, then a small program loaded by path and by a dropped URI,
 * messages for bad files, and a double-click that moves the PC. One window and one program file
 * are shared by every test. They are made once before all tests and disposed and deleted after
 * them, so each test that needs the program reloads it rather than relying on what an earlier test
 * left. Every Swing check runs inside onEdt, so components are touched only on the event dispatch
 * thread.
 */
package ui.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main window's jobs, run as a user would (needs a display, e.g. xvfb-run). */
public class MemoryViewTest {

	/**
	 * Set once in open and disposed in close; loaded file, title and status carry over from one
	 * test to the next.
	 */
	static MemoryView frame;
	static File program;

	@BeforeClass
	public static void open() throws Exception {
		final UI ui = new UI(new ArrayList<>());
		// invokeAndWait returns only after start has run, so ui.frame is read once the window
		// exists.
		SwingUtilities.invokeAndWait(ui::start);
		frame = ui.frame;
		program = File.createTempFile("prog", ".s");
		// The .pos 0x100 places main at 0x100, the address the memory header, first code address
		// and PC are checked against; irmovl takes 6 bytes, so addl follows at 0x106.
		Files.write(program.toPath(), (".pos 0x100\nmain: irmovl $5, %eax\n  addl %eax, %eax\n  halt\n").getBytes());
	}

	@AfterClass
	public static void close() throws Exception {
		SwingUtilities.invokeAndWait(frame::dispose);
		program.delete();
	}

	/**
	 * Runs job on the event dispatch thread, waits for it and returns its value. A checked
	 * exception is wrapped in a RuntimeException, and invokeAndWait reports any throwable from the
	 * job, a failed assertion included, as an InvocationTargetException, so the calling test fails
	 * either way.
	 */
	static <T> T onEdt(Callable<T> job) throws Exception {
		// Carries the result from the dispatch thread back to the caller.
		final AtomicReference<T> result = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(job.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	static CodeDataRow firstRow() {
		// Row 0 of the right panel's top component is the first code/data row built for the loaded
		// file.
		return ((ScrollableRowColumn) frame.mainPanel.rightPanel.getTopComponent()).rows.get(0);
	}

	@Test
	public void windowShowsMenusToolbarProcessorStateAndStatusBar() throws Exception {
		onEdt(() -> {
			assertTrue(frame.isShowing());
			assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
			assertEquals("Run", frame.getJMenuBar().getMenu(3).getText());
			final BorderLayout layout = (BorderLayout) frame.getContentPane().getLayout();
			assertTrue(layout.getLayoutComponent(BorderLayout.NORTH) instanceof ToolBar);
			assertTrue(((ToolBar) layout.getLayoutComponent(BorderLayout.NORTH)).getComponentCount() > 0);
			assertTrue(layout.getLayoutComponent(BorderLayout.SOUTH) == frame.statusBar);
			assertTrue(frame.mainPanel.leftPanel.isShowing());
			// One row per register, eight in all.
			assertEquals(8, frame.mainPanel.leftPanel.content.registers.table.getRowCount());
			return null;
		});
	}

	@Test
	public void openAndDropShowMemoryBesideInstructions() throws Exception {
		onEdt(() -> {
			frame.loadFile(program.getPath());
			assertEquals("File loaded into memory.", frame.statusBar.getMessage());
			assertTrue(frame.getTitle().endsWith(" - " + program.getName()));
			final CodeDataRow row = firstRow();
			assertEquals("Memory - 100", ((javax.swing.JLabel) row.memoryPanel.getComponent(0)).getText());
			// Column 1 of memory row 0 holds the byte at 0x100; 0x30 is the first byte of irmovl.
			assertEquals((byte) 0x30, row.memoryPanel.table.getValueAt(0, 1));
			assertTrue(row.codePanel instanceof InstructionsPanel);
			assertEquals(0x100, row.codePanel.table.getValueAt(0, 1));
			// Loading puts the PC at the program's first address, 0x100 here, not at 0.
			assertEquals(0x100, frame.owner.session.getPc());
			// A dropped file goes the same way.
			frame.loadFile("bad.txt");
			// The drop carries a string holding a file URI, not a file list; the handler must turn
			// that text into the path and load it the same way.
			new FileDropHandler(frame).importData(new TransferHandler.TransferSupport(frame.mainPanel,
					new StringSelection(program.toURI().toString())));
			assertTrue(frame.getTitle().endsWith(" - " + program.getName()));
			assertEquals("File loaded into memory.", frame.statusBar.getMessage());
			return null;
		});
	}

	@Test
	public void badFilesShowTheirMessage() throws Exception {
		final File wrong = File.createTempFile("prog", ".s");
		Files.write(wrong.toPath(), "  movx %eax\n".getBytes());
		onEdt(() -> {
			// The .txt name alone draws the invalid-type message.
			frame.loadFile("notes.txt");
			assertEquals("Unable to load file; invalid file type.", frame.statusBar.getMessage());
			frame.loadFile(wrong.getPath());
			// The actual message is the assertion text, so a failure shows what the status bar
			// said.
			assertTrue(frame.statusBar.getMessage(), frame.statusBar.getMessage().contains("line 1"));
			return null;
		});
		wrong.delete();
	}

	@Test
	public void doubleClickOnAddressSetsThePc() throws Exception {
		onEdt(() -> {
			frame.loadFile(program.getPath());
			final AnimatedTable table = firstRow().codePanel.table;
			// Column 1 of the code table holds each row's address as an Integer; row 1 is addl at
			// 0x106.
			final int address = (Integer) table.getValueAt(1, 1);
			table.changeSelection(1, 1, false, false);
			final Rectangle cell = table.getCellRect(1, 1, false);
			// A press with click count 2, two pixels inside the cell's corner, acts as a
			// double-click; dispatchEvent delivers it at once on this thread, so the PC can be
			// checked on the next line.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
			assertEquals(address, frame.owner.session.getPc());
			return null;
		});
	}
}
