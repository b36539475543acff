package ui;

/**
 * A trace point reached by a run. Its own kind hides SimulatorEvent.kind, which is TRACE_POINT.
 */
public class TracePoint extends SimulatorEvent {
	public enum Kind {
		BREAK
	}

	public final Kind kind;
	public final TraceTarget location;
	public final int address;

	public TracePoint(Kind kind, TraceTarget location, int address) {
		// pc and address hold the same value. Through a SimulatorEvent reference, kind reads
		// TRACE_POINT.
		super(SimulatorEvent.Kind.TRACE_POINT, address);
		this.kind = kind;
		this.location = location;
		this.address = address;
	}
}
