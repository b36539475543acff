package ui;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Observable;
import java.util.Set;

import javax.swing.SwingUtilities;

import unnamed.Binary;
import unnamed.ByteMemory;
import unnamed.Context;
import unnamed.ExecuteStage;
import unnamed.Halt;
import unnamed.InstructionHandler;
import unnamed.Memory;
import unnamed.RegisterFile;
import unnamed.Stage;
import unnamed.Stall;
import unnamed.Trap;

/**
 * One session: the document, the memory it is loaded into and the CPU that runs it. Observers
 * receive SimulatorEvents on the Swing event thread.
 */
public class Simulator extends Observable {
	/** The option that chooses the InstructionHandler as CPU. */
	public static final String STAGES = "[stages]";
	/**
	 * 0x10000 is 65536 bytes, so addresses run from 0 to 0xFFFF.
	 */
	static final int MEMORY_SIZE = 0x10000;

	public final Set<String> options;
	public final Memory memory;
	public final Binary document;
	public final Stage cpu;

	/**
	 * This set is synchronized because the run worker reads breakpoints while the event thread
	 * sets, toggles or clears them.
	 */
	private final Set<Integer> breakpoints = Collections.synchronizedSet(new HashSet<>());
	/**
	 * stopping is volatile because stop() is called from another thread than the loop that polls
	 * it.
	 */
	private volatile boolean stopping = false;
	private volatile Thread worker = null;
	/** The PC the program starts at, given by setPc. */
	private int startPc = -1;
	/** Memory as it was before the first instruction since the program was loaded or reset. */
	private byte[] image = null;
	/** The address last shown as the current instruction, -1 before any. */
	private int cursor = -1;

	public Simulator(Set<String> options) {
		// options is kept as given and not copied.
		this.options = options;
		memory = new ByteMemory(MEMORY_SIZE);
		document = new Binary(memory);
		if (options.contains(STAGES)) {
			// The InstructionHandler takes memory and registers from its parent.
			final RegisterFile registers = new RegisterFile();
			cpu = new InstructionHandler("CPU", new Context() {
				public Memory getMemory() {
					return memory;
				}

				public RegisterFile getRegisters() {
					return registers;
				}
			});
		} else {
			cpu = new ExecuteStage("CPU", memory);
		}
	}

	/**
	 * Starts a newly loaded program at address, as reset() leaves it: reset() returns here.
	 */
	public void setPc(int address) {
		startPc = address;
		// image is dropped before reset(), so reset() does not restore the previous program's
		// memory. The new contents become the baseline at the next step.
		image = null;
		reset();
	}

	/**
	 * Moves the PC to address, for example on a double-click, without changing what reset()
	 * returns to.
	 */
	public void select(int address) {
		cpu.setPc(address);
		moveCursor();
	}

	/**
	 * Shows the PC as the current instruction: the tables tint it (CURSOR_SET) and drop the mark
	 * from the previous one (CURSOR_CLEAR).
	 */
	private void moveCursor() {
		// cursor is -1 before the first move, and then there is no mark to clear.
		if (cursor >= 0) {
			memory.fireCursor(cursor, false);
		}
		cursor = cpu.getPc();
		memory.fireCursor(cursor, true);
	}

	public int getPc() {
		return cpu.getPc();
	}

	/**
	 * Runs one instruction on the calling thread. Returns false if it halted or faulted; then a
	 * STOPPED event tells why, and the PC stays on that instruction.
	 */
	public boolean step() {
		final int pc = cpu.getPc();
		// The snapshot is taken only before the first instruction after a load or reset. reset()
		// therefore returns there, not to the previous step.
		if (image == null) {
			image = memory.snapshot();
		}
		fire(new SimulatorEvent(SimulatorEvent.Kind.INSTRUCTION_PROLOG, pc));
		try {
			cpu.step();
			moveCursor();
			return true;
		} catch (Exception e) {
			final String reason;
			if (e instanceof Halt) {
				reason = "Halted";
			} else if (e instanceof Trap) {
				reason = "Illegal instruction";
			} else if (e instanceof Stall) {
				reason = "Invalid memory access";
			} else {
				// Any other exception propagates unchanged, and no STOPPED event is fired.
				throw e;
			}
			fire(new SimulatorEvent(SimulatorEvent.Kind.STOPPED, pc, reason));
			return false;
		}
	}

	/**
	 * Runs one instruction on a worker thread; done then runs on the event thread.
	 */
	public void step(Runnable done) {
		start(true, done);
	}

	/**
	 * Runs on a worker thread until a halt, a fault, a breakpoint or stop(); done then runs on the
	 * event thread. A breakpoint at the PC the run starts from does not stop it.
	 */
	public void run(Runnable done) {
		start(false, done);
	}

	private synchronized void start(boolean single, Runnable done) {
		// Only one worker exists at a time. A step or run asked for while one is active is
		// ignored, and its done never runs.
		if (worker != null) {
			return;
		}
		stopping = false;
		worker = new Thread(() -> {
			try {
				if (single) {
					step();
					return;
				}
				boolean first = true;
				while (!stopping) {
					final int pc = cpu.getPc();
					// The check is skipped on the first pass, so a run can continue from the
					// breakpoint it last stopped at.
					if (!first && breakpoints.contains(pc)) {
						// A breakpoint ends the run with a TracePoint, not a STOPPED event.
						fire(new TracePoint(TracePoint.Kind.BREAK, TraceTarget.INSTRUCTION, pc));
						return;
					}
					first = false;
					if (!step()) {
						return;
					}
				}
				// This line is reached only when stop() set stopping. Halts and faults already
				// fired STOPPED in step().
				fire(new SimulatorEvent(SimulatorEvent.Kind.STOPPED, cpu.getPc(), "Stopped"));
			} finally {
				// worker is cleared in finally, so isRunning() turns false and done runs even if
				// step() throws.
				worker = null;
				if (done != null) {
					SwingUtilities.invokeLater(done);
				}
			}
		}, "Simulator");
		// The worker is a daemon thread, so a running program does not keep the JVM alive.
		worker.setDaemon(true);
		worker.start();
	}

	/**
	 * Ends a run after the instruction it is executing.
	 */
	public void stop() {
		stopping = true;
	}

	public boolean isRunning() {
		return worker != null;
	}

	/**
	 * Back to the program as loaded: memory as before its first instruction, registers, flags and
	 * counters zero, PC at the start address. A RESET event tells the observers.
	 */
	public void reset() {
		if (image != null) {
			memory.restore(image);
			image = null;
		}
		cpu.resetProcessor();
		cpu.setPc(startPc);
		moveCursor();
		fire(new SimulatorEvent(SimulatorEvent.Kind.RESET, startPc));
	}

	public boolean isBreakpoint(int address) {
		return breakpoints.contains(address);
	}

	public void setBreakpoint(int address, boolean on) {
		if (on) {
			breakpoints.add(address);
		} else {
			breakpoints.remove(address);
		}
	}

	/**
	 * Returns whether address is a breakpoint afterwards.
	 */
	public boolean toggleBreakpoint(int address) {
		setBreakpoint(address, !isBreakpoint(address));
		return isBreakpoint(address);
	}

	public void clearBreakpoints() {
		breakpoints.clear();
	}

	/**
	 * Notifies the observers on the event thread; a worker waits until they are done.
	 */
	private void fire(SimulatorEvent event) {
		final Runnable notify = () -> {
			setChanged();
			notifyObservers(event);
		};
		// invokeAndWait throws when called on the event thread itself, so observers are notified
		// directly here.
		if (SwingUtilities.isEventDispatchThread()) {
			notify.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(notify);
		} catch (InterruptedException e) {
			// The interrupt flag is restored. The observers may then not have been notified.
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			// A cause that is not a RuntimeException, for example an Error, comes back wrapped in
			// an AssertionError.
			throw new AssertionError(e.getCause());
		}
	}
}
