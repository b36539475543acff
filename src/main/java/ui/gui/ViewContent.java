package ui.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.Simulator;
import unnamed.InstructionSummaryModel;
import unnamed.RegisterFile;
import unnamed.Stage;
import unnamed.TableEvent;
import unnamed.TableEventType;

/**
 * The processor state, in the left panel: the register file (the register animation's table), the
 * PC, condition codes and counters, and the current instruction. [regFileInOwnCol] puts the
 * registers in a column of their own beside the rest, [twoProcStateCols] lays the state out in two
 * columns, [smallCurInsDpy] shows the current instruction in a small font, and [showDataAddr] adds
 * the data address the last instruction accessed. It refreshes on the simulator's events and with
 * the frame's views.
 */
@SuppressWarnings("serial")
class ViewContent extends JPanel implements Observer, ViewRefresher {

	final MemoryView owner;
	final TablePanel registers;
	final JLabel pc = new JLabel(), flags = new JLabel(), instructions = new JLabel(), cycles = new JLabel();
	final JLabel instruction = new JLabel(), dataAddress = new JLabel();
	final InstructionSummaryModel summary;
	// An empty strip across the top where the animation lays out its value and address boxes.
	final JPanel transfers = new JPanel();
	/**
	 * resizeFonts goes through this list, so dataAddress is resized even when it is not shown.
	 */
	private final JLabel[] labels = { pc, flags, instructions, cycles, instruction, dataAddress };
	// The first data address accessed since the current instruction began, or -1, and the address
	// of that instruction, whose own bytes (at most 6) are fetched, not data.
	private volatile int lastDataAddress = -1;
	private volatile int instructionAddress = -1;

	ViewContent(MemoryView owner) {
		this.owner = owner;
		final UI ui = owner.owner;
		final RegisterFile file = ui.session.cpu.getRegisters();
		summary = new InstructionSummaryModel(ui.session.document);
		registers = new TablePanel("Registers",
				new CellTableModel(file, 0, file.getRowCount(), 1, Arrays.asList(0, 1), null, Arrays.asList("Reg", "Value")),
				owner.statusBar,
				Arrays.<CellFormat>asList(
						new ViewLabel(40, SwingConstants.LEFT, ui.address, ui.textColor, ui.leftColors, new ValueFormat(String.class, "%s")),
						new ViewTextField(8, SwingConstants.CENTER, ui.byte_, null, ui.leftColors, new NumericFormat(Integer.class, "%08x", 16))));
		registers.setAlignmentY(TOP_ALIGNMENT);
		registers.setAlignmentX(LEFT_ALIGNMENT);
		// Register reads and writes start the register animation at the value cell.
		registers.table.setSelectionListener((operation, row, column, count) -> {
			final Direction direction = Direction.fromOperation(operation);
			// Only value-cell (column 1) reads and writes animate. Name cells and control-flow
			// operations do not.
			if (column == 1 && direction != null && direction != Direction.CONTROL_FLOW) {
				owner.animationPanel.recordHighlight(MemoryKind.REGISTER, direction, registers.table, 0, row, 1, 1);
			}
		});

		// Zero rows lets the grid add rows as needed. The gaps are 8 px across and 2 px down.
		final JPanel state = new JPanel(new GridLayout(0, ui.twoProcStateCols ? 2 : 1, 8, 2));
		state.setBorder(BorderFactory.createTitledBorder("Processor"));
		for (JLabel label : new JLabel[] { pc, flags, instructions, cycles }) {
			label.setFont(ui.monoSmall);
			state.add(label);
		}
		final JPanel current = new JPanel(new GridLayout(0, 1));
		current.setBorder(BorderFactory.createTitledBorder("Instruction"));
		instruction.setFont(ui.smallCurInsDpy ? ui.monoSmall : ui.monoBold);
		fitInstruction();
		current.add(instruction);
		if (ui.showDataAddr) {
			dataAddress.setFont(ui.monoSmall);
			current.add(dataAddress);
			// Memory is observed only when the data address is shown, so accesses cost nothing
			// otherwise.
			ui.session.memory.addObserver(this);
		}
		for (JComponent part : new JComponent[] { state, current }) {
			part.setAlignmentX(LEFT_ALIGNMENT);
			part.setAlignmentY(TOP_ALIGNMENT);
		}

		// 24 px high and as wide as the layout allows. The zero width lets the other parts set the
		// panel's width.
		transfers.setPreferredSize(new Dimension(0, 24));
		transfers.setMaximumSize(new Dimension(Short.MAX_VALUE, 24));
		transfers.setAlignmentX(LEFT_ALIGNMENT);
		if (ui.regFileInOwnCol) {
			setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
			final JPanel rest = new JPanel();
			rest.setLayout(new BoxLayout(rest, BoxLayout.PAGE_AXIS));
			rest.setAlignmentY(TOP_ALIGNMENT);
			rest.add(transfers);
			rest.add(state);
			rest.add(current);
			add(registers);
			add(rest);
		} else {
			setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
			add(transfers);
			add(registers);
			add(state);
			add(current);
		}
		// Each simulator event starts a new instruction in update.
		ui.session.addObserver(this);
		// Register writes, and the clearing on reset, show at once.
		file.addObserver(this);
		owner.views.add(this);
		// Fills the labels before any event arrives.
		refresh();
	}

	/**
	 * The instruction line is as wide as a long instruction, so the panel keeps its width as the PC
	 * moves.
	 */
	private void fitInstruction() {
		final FontMetrics metrics = instruction.getFontMetrics(instruction.getFont());
		// Measured in the current font, so resizeFonts calls this again after changing it.
		instruction.setPreferredSize(new Dimension(metrics.stringWidth("0x0000: mrmovl 0x00000000(%eax), %eax"),
				metrics.getHeight()));
	}

	void setActive(boolean active) {
		// The registers can be edited only while the panel is active.
		registers.setEditable(active);
	}

	/**
	 * The zoom step: every font grows by delta points.
	 */
	void resizeFonts(int delta) {
		registers.resizeFonts(delta);
		for (JLabel label : labels) {
			final Font font = label.getFont();
			// Grows or shrinks by delta points, e.g. 12 pt with delta 2 becomes 14, and with -2
			// becomes 10.
			label.setFont(font.deriveFont((float) (font.getSize() + delta)));
		}
		fitInstruction();
		revalidate();
	}

	/**
	 * Simulator events and memory accesses may come from any thread; the labels change on the event
	 * thread.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof Simulator) {
			// A new instruction forgets the last data address and records its own address. The
			// cast requires arg to be a SimulatorEvent.
			lastDataAddress = -1;
			instructionAddress = ((ui.SimulatorEvent) arg).pc;
		} else if (o instanceof RegisterFile) {
			// Only the labels follow; the register table has its own events.
		} else if (arg instanceof TableEvent) {
			final TableEvent event = (TableEvent) arg;
			// Only the first read or write of each instruction is kept. Later accesses and other
			// event types are ignored.
			if (event.getType() != TableEventType.READ && event.getType() != TableEventType.WRITE
					|| lastDataAddress >= 0) {
				return;
			}
			// The first cell's row is the byte address accessed.
			final int address = event.getCells().get(0).row;
			// The instruction's own bytes are skipped: at 0x100, addresses 0x100 to 0x105 are
			// ignored and 0x106 is recorded.
			if (address >= instructionAddress && address < instructionAddress + 6) {
				return;
			}
			lastDataAddress = address;
		}
		// Every path, register events included, repaints on the event thread.
		SwingUtilities.invokeLater(this::refresh);
	}

	@Override
	public void refresh() {
		final Stage cpu = owner.owner.session.cpu;
		final int address = cpu.getPc();
		final int cc = cpu.getFlags();
		pc.setText(String.format("PC   0x%x", address));
		// Z is bit 8, S is bit 4 and O is bit 0, e.g. cc 0x110 shows Z=1 S=1 O=0.
		flags.setText(String.format("CC   Z=%d S=%d O=%d", (cc >> 8) & 1, (cc >> 4) & 1, cc & 1));
		instructions.setText(String.format("Instructions %d", cpu.getInstructionCount()));
		cycles.setText(String.format("Cycles %d", cpu.getCycleCount()));
		// With no program or a negative PC, there is no instruction to show.
		final boolean known = owner.owner.session.document.isLoaded() && address >= 0;
		instruction.setText(known ? String.format("0x%x: %s", address, summary.getValueAt(address, 1)) : " ");
		// A dash means no data access yet in this instruction.
		dataAddress.setText(lastDataAddress >= 0 ? String.format("Data address 0x%x", lastDataAddress) : "Data address -");
	}
}
