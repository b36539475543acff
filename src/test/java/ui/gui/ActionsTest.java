/*
 * Uses the menu actions of one real UI frame, shared by all tests through static fields. open()
 * starts the UI with "[animation]" on the event thread and writes PROGRAM to a temporary file;
 * each test reloads it through load(). action() finds a menu item's action by class, and choose()
 * invokes it unless it is disabled. awaitIdle() polls frame.busy, and answer() fires an action
 * that shows a dialog and then clicks one of its buttons. Results are read from the session, the
 * status bar, the window title and the tables in row(0).
 */
package ui.gui;

import static org.junit.Assert.*;
import static ui.gui.MemoryViewTest.onEdt;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ui.AbstractUI;
import unnamed.Binary;
import unnamed.ByteMemory;
import unnamed.CellKey;
import unnamed.TableEventType;

/** The menu and toolbar actions on a loaded program, used as a user would (needs a display). */
public class ActionsTest {
	/**
	 * Lengths follow from the addresses: irmovl 6 bytes, rmmovl 6, addl 2, halt 1. With %ebx at 0,
	 * rmmovl stores %eax at data, 0x120.
	 */
	static final String PROGRAM = ".pos 0x100\n" +
			"main: irmovl $5, %eax\n" +        // 100
			"  rmmovl %eax, data(%ebx)\n" +    // 106
			"  addl %eax, %eax\n" +            // 10c
			"  halt\n" +                       // 10e
			"spin: jmp spin\n" +               // 10f
			".pos 0x120\ndata: .long 0\n";

	static MemoryView frame;
	static boolean animatedAtStart;
	static File program;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void open() throws Exception {
		final UI ui = new UI(new ArrayList<>(Arrays.asList("[animation]")));
		SwingUtilities.invokeAndWait(ui::start);
		frame = ui.frame;
		program = File.createTempFile("prog", ".s");
		Files.write(program.toPath(), PROGRAM.getBytes());
		// Captured before any load(), because load() deselects animation.
		animatedAtStart = onEdt(() -> frame.animationPanel.isActive() && frame.animateAction.isSelected());
	}

	@AfterClass
	public static void close() throws Exception {
		SwingUtilities.invokeAndWait(frame::dispose);
		program.delete();
	}

	/** The action of the menu item whose action is of this class. */
	static Action action(Class<?> type) {
		// Only the direct items of each top-level menu are searched. Null entries, which Swing
		// returns for separators, are skipped, and an AssertionError names the class when nothing
		// matches.
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
			final JMenu menu = frame.getJMenuBar().getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++) {
				final JMenuItem item = menu.getItem(i);
				if (item != null && type.isInstance(item.getAction())) {
					return item.getAction();
				}
			}
		}
		throw new AssertionError(type);
	}

	/** Chooses the action as its menu item does; false if it was disabled. */
	static boolean choose(Class<?> type) throws Exception {
		return onEdt(() -> {
			final Action action = action(type);
			// A disabled action is not invoked and yields false, as a greyed-out menu item would;
			// the event's source is the frame.
			if (!action.isEnabled()) {
				return false;
			}
			action.actionPerformed(new java.awt.event.ActionEvent(frame, 0, ""));
			return true;
		});
	}

	static void awaitIdle() throws Exception {
		// Polls at most 1000 times, 10 ms apart (about 10 s), then fails if the frame is still
		// busy.
		for (int k = 0; k < 1000 && onEdt(() -> frame.busy); k++) {
			Thread.sleep(10);
		}
		assertFalse(onEdt(() -> frame.busy));
	}

	static String status() throws Exception {
		return onEdt(() -> frame.statusBar.getMessage());
	}

	static void load() throws Exception {
		onEdt(() -> {
			// Animation is deselected before each load; viewAndAnimationControls turns it back on
			// itself through AnimateAction.
			frame.animateAction.setSelected(false);
			frame.loadFile(program.getPath());
			return null;
		});
	}

	static CodeDataRow row(int i) {
		// Rows of the scroll pane at the top of the right split panel; row 0 holds the loaded
		// program's code and memory tables.
		return ((ScrollableRowColumn) frame.mainPanel.rightPanel.getTopComponent()).rows.get(i);
	}

	/** Answers the dialog the action shows (the unsaved-changes question, the print dialog). */
	static void answer(Class<?> type, String... buttons) throws Exception {
		// invokeLater is used because a modal dialog keeps actionPerformed from returning, so
		// invokeAndWait would never return. The loop polls 500 times, 10 ms apart, for a showing
		// JDialog holding any of the named buttons, and clicks the first one found.
		SwingUtilities.invokeLater(() -> action(type).actionPerformed(new java.awt.event.ActionEvent(frame, 0, "")));
		for (int k = 0; k < 500; k++) {
			for (Window window : Window.getWindows()) {
				for (String button : buttons) {
					final AbstractButton found = window instanceof JDialog && window.isShowing()
							? find((JDialog) window, button) : null;
					if (found != null) {
						SwingUtilities.invokeAndWait(found::doClick);
						// Waits for the event thread to finish the work the click queued.
						onEdt(() -> null);
						return;
					}
				}
			}
			Thread.sleep(10);
		}
		fail("no dialog");
	}

	static AbstractButton find(java.awt.Container root, String text) {
		// Depth-first search for a JButton with exactly this text; null if none.
		for (Component c : root.getComponents()) {
			if (c instanceof JButton && text.equals(((JButton) c).getText())) {
				return (JButton) c;
			}
			if (c instanceof java.awt.Container) {
				final AbstractButton b = find((java.awt.Container) c, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void runMenuStepsRunsToBreakpointAndHaltStopsAndResets() throws Exception {
		load();
		// Stop stays disabled until a run starts.
		assertFalse(onEdt(() -> action(StopAction.class).isEnabled()));
		assertTrue(choose(StepAction.class));
		awaitIdle();
		assertEquals(0x106, frame.owner.session.getPc());
		assertEquals(5, frame.owner.session.cpu.getRegisters().get(0));
		// After a step, the memory table refuses edits until the reset below makes them possible
		// again.
		assertFalse(onEdt(() -> row(0).memoryPanel.table.isCellEditable(0, 1)));

		frame.owner.session.setBreakpoint(0x10c, true);
		assertTrue(choose(RunAction.class));
		awaitIdle();
		// The first run stops on the 0x10c breakpoint; the second runs on to the halt, after
		// rmmovl has stored 5 at 0x120.
		assertEquals("Breakpoint at instruction 0x10c", status());
		assertTrue(choose(RunAction.class));
		awaitIdle();
		assertEquals("Halted at 0x10e", status());
		assertEquals(5, frame.owner.session.memory.peek(0x120, 4));

		assertTrue(choose(ClearBreakpointsAction.class));
		assertFalse(frame.owner.session.isBreakpoint(0x10c));

		assertTrue(choose(ResetAction.class));
		assertEquals(0x100, frame.owner.session.getPc());
		// Reset puts back the loaded 0 at 0x120, as well as the PC and %eax.
		assertEquals(0, frame.owner.session.memory.peek(0x120, 4));
		assertEquals(0, frame.owner.session.cpu.getRegisters().get(0));
		assertTrue(onEdt(() -> row(0).memoryPanel.table.isCellEditable(0, 1)));
		// The PC's row keeps its current-instruction mark.
		assertEquals(TableEventType.CURSOR_SET, onEdt(() -> row(0).codePanel.table.events.get(new CellKey(0, 3)).type));

		frame.owner.session.select(0x10f);
		// 0x10f is the self-jumping spin. While it runs, Stop is enabled and Step is refused, and
		// Stop then reports the unchanged PC.
		assertTrue(choose(RunAction.class));
		assertTrue(onEdt(() -> action(StopAction.class).isEnabled()));
		assertFalse(choose(StepAction.class));
		assertTrue(choose(StopAction.class));
		awaitIdle();
		assertEquals("Stopped at 0x10f", status());
	}

	@Test
	public void fileAndEditMenusSaveUndoDeleteAndClose() throws Exception {
		load();
		final File copy = new File(folder.getRoot(), "copy.s");
		onEdt(() -> {
			((SaveAsAction) action(SaveAsAction.class)).saveAs(copy.getPath());
			return null;
		});
		assertTrue(frame.getTitle().endsWith(" - copy.s"));
		final int rows = row(0).codePanel.table.getRowCount();
		onEdt(() -> {
			// Row 1 of the code table becomes the selection and the code panel the selected panel,
			// so the delete below removes that row, as the row counts confirm.
			row(0).codePanel.table.changeSelection(1, 3, false, false);
			frame.mainPanel.rightPanel.selected = row(0).codePanel;
			frame.stateListener.setActive(true);
			return null;
		});
		assertTrue(choose(DeleteAction.class));
		assertEquals("Row deleted.", status());
		assertEquals(rows - 1, row(0).codePanel.table.getRowCount());
		assertTrue(choose(UndoAction.class));
		assertEquals(rows, row(0).codePanel.table.getRowCount());
		assertTrue(choose(RedoAction.class));
		assertEquals(rows - 1, row(0).codePanel.table.getRowCount());

		// Saving clears the changes flag and disables Save. Reopening the copy in a fresh Binary
		// over 0x1000 bytes shows the deleted row gone and the same word at 0x100.
		assertTrue(choose(SaveAction.class));
		assertFalse(frame.owner.session.document.hasChanges());
		assertFalse(onEdt(() -> action(SaveAction.class).isEnabled()));
		final Binary again = new Binary(new ByteMemory(0x1000));
		again.open(copy.getPath());
		assertEquals(rows - 1, again.getTables().get(0).getRowCount());
		assertEquals(frame.owner.session.memory.peek(0x100, 4), again.getMemory().peek(0x100, 4));
		// The listing prints the immediate in hex.
		assertTrue(onEdt(() -> ((PrintAction) action(PrintAction.class)).getListing()).contains("main  irmovl $0x5, %eax"));
		// Without a printer the print service says so; with one, its dialog is cancelled.
		answer(PrintAction.class, "Cancel", "OK");

		onEdt(() -> {
			row(0).codePanel.table.changeSelection(0, 3, false, false);
			return null;
		});
		assertTrue(choose(DeleteAction.class));
		// A second unsaved delete makes Quit and Close ask first. Cancel keeps the document loaded
		// with two rows fewer, and Discard Changes closes it, restoring the plain title and hiding
		// the right panel.
		answer(QuitAction.class, "Cancel");
		answer(CloseAction.class, "Cancel");
		assertTrue(frame.owner.session.document.isLoaded());
		assertEquals(rows - 2, row(0).codePanel.table.getRowCount());
		answer(CloseAction.class, "Discard Changes");
		assertFalse(frame.owner.session.document.isLoaded());
		assertEquals(AbstractUI.title, frame.getTitle());
		assertFalse(onEdt(() -> frame.mainPanel.rightPanel.isVisible()));
	}

	@Test
	public void viewAndAnimationControls() throws Exception {
		assertTrue(animatedAtStart);
		load();
		// load() deselected animation, so Slower is disabled until AnimateAction turns it on.
		assertFalse(onEdt(() -> action(SlowerAction.class).isEnabled()));
		assertTrue(choose(AnimateAction.class));
		assertTrue(onEdt(() -> frame.animationPanel.isActive()));
		final int scale = onEdt(() -> frame.animationPanel.getScale());
		assertTrue(choose(SlowerAction.class));
		assertEquals(scale * 2, (int) onEdt(() -> frame.animationPanel.getScale()));
		assertTrue(choose(FasterAction.class));
		assertTrue(choose(FasterAction.class));
		// One Slower doubles the scale and each Faster halves it, so scale * 2 / 2 / 2 gives scale
		// / 2.
		assertEquals(scale / 2, (int) onEdt(() -> frame.animationPanel.getScale()));
		assertFalse(onEdt(() -> frame.pauseAnimationAction.isEnabled()));
		assertTrue(choose(AnimateAction.class));
		// The second AnimateAction turns animation off, which disables Slower again.
		assertFalse(onEdt(() -> frame.animationPanel.isActive() || frame.slowerAction.isEnabled()));

		// The step leaves highlights in the memory table, which ClearHighlightsAction empties.
		assertTrue(frame.owner.session.step());
		assertFalse(onEdt(() -> row(0).memoryPanel.table.events.isEmpty()));
		assertTrue(choose(ClearHighlightsAction.class));
		assertTrue(onEdt(() -> row(0).memoryPanel.table.events.isEmpty()));
		assertNull(onEdt(() -> row(0).memoryPanel.table.events.get(new CellKey(0, 1))));

		// Each Show action toggles its panel, so two choices restore visibility; ViewFormatAction
		// likewise toggles fontDelta between STEP and 0.
		assertTrue(choose(ShowMemoryAction.class));
		assertFalse(onEdt(() -> row(0).memoryPanel.isVisible()));
		assertTrue(choose(ShowMemoryAction.class));
		assertTrue(onEdt(() -> row(0).memoryPanel.isVisible()));
		assertTrue(choose(ShowRegistersAction.class));
		assertFalse(onEdt(() -> frame.mainPanel.leftPanel.isVisible()));
		assertTrue(choose(ShowRegistersAction.class));
		assertTrue(onEdt(() -> frame.mainPanel.leftPanel.isVisible()));
		assertTrue(choose(ViewFormatAction.class));
		assertEquals(ViewFormatAction.STEP, frame.mainPanel.fontDelta);
		assertTrue(choose(ViewFormatAction.class));
		assertEquals(0, frame.mainPanel.fontDelta);

		// One step from 0x100 over the 6-byte irmovl leaves the PC at 0x106.
		assertTrue(DebugAction.getState(frame.owner.session).startsWith("PC 0x106"));
	}
}
