package ui;

/**
 * What the Simulator tells its observers. STOPPED ends a step or run by a halt or a fault, or a run
 * by stop(); reason names which, and pc is the address of the instruction concerned. RESET: the
 * machine is back at the start of its program (pc), after a reset or a newly loaded program.
 */
public class SimulatorEvent {
	public enum Kind {
		INSTRUCTION_PROLOG, TRACE_POINT, STOPPED, RESET
	}

	public final Kind kind;
	public final int pc;
	public final String reason;

	public SimulatorEvent(Kind kind, int pc) {
		this(kind, pc, null);
	}

	/**
	 * reason is null except on STOPPED events, which are the only ones Simulator builds with a
	 * reason.
	 */
	public SimulatorEvent(Kind kind, int pc, String reason) {
		this.kind = kind;
		this.pc = pc;
		this.reason = reason;
	}
}
