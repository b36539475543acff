package ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The part of a user interface that does not depend on how it is shown: the command-line options
 * and the session.
 */
public abstract class AbstractUI {
	/**
	 * The arguments understood here, each a separate argument. [stages] runs the program on the
	 * InstructionHandler instead of the ExecuteStage.
	 */
	static final List<String> OPTIONS = Arrays.asList("[showMac]", "[twoProcStateCols]", "[smallInsMemDpy]",
			"[regFileInOwnCol]", "[smallCurInsDpy]", "[showDataAddr]", "[animation]", Simulator.STAGES);

	public final Simulator session;
	/** The session as the memory tables reach it: model.memory and model.select(address). */
	public final Simulator model;
	public static final String title = "Simple Machine";

	/**
	 * Removes from args every argument it understands; the subclass decides about the rest.
	 */
	public AbstractUI(ArrayList<String> args) throws ArgumentException {
		// A LinkedHashSet keeps the options in command-line order, and an option given twice
		// counts once.
		Set<String> options = new LinkedHashSet<>();
		// The loop runs over a copy because args itself is changed inside it. Removing from the
		// list being iterated would throw ConcurrentModificationException.
		for (String arg : new ArrayList<>(args)) {
			if (OPTIONS.contains(arg)) {
				options.add(arg);
				args.remove(arg);
			}
		}
		session = new Simulator(options);
		// model and session are the same object under two names.
		model = session;
	}

	public abstract void start();
}
