package ui;

/**
 * Where a trace point was reached.
 */
public enum TraceTarget {
	/**
	 * This is the only target; Simulator reports breakpoints at instruction addresses.
	 */
	INSTRUCTION
}
