/*
 * Drives a simulator session end to end on one small program. load() writes PROGRAM to a temporary
 * .s file, opens it, puts the PC at the first table's start address, and records every observer
 * event in the shared events list. Each test then steps or runs the session and checks the PC, the
 * registers, memory, and the kind, reason and address of the last event. Where a test loops over
 * argument arrays, the default CPU and the "[stages]" CPU are both checked. runToEnd blocks until
 * run's completion callback fires.
 */
package ui;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ExecuteStage;
import unnamed.InstructionHandler;
import unnamed.TableEvent;
import unnamed.TableEventType;

public class SimulatorTest {
	/**
	 * The trailing addresses give the instruction lengths: irmovl and rmmovl take 6 bytes, addl 2,
	 * halt 1 and jmp 5. The program stores 5 at cell (0x80, loaded as 0x11) and leaves 10 in %eax.
	 */
	static final String PROGRAM =
		".pos 0x20\n" +
		"main:\tirmovl $5, %eax\n" +      // 20
		"\tirmovl $cell, %ebx\n" +         // 26
		"\trmmovl %eax, 0(%ebx)\n" +       // 2c
		"\taddl %eax, %eax\n" +            // 32
		"\thalt\n" +                       // 34
		"spin:\tjmp spin\n" +              // 35
		"\t.byte 0x11\n" +                 // 3a nop with a function code
		".pos 0x80\n" +
		"cell:\t.long 0x11\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	final List<SimulatorEvent> events = new CopyOnWriteArrayList<>();

	/** A session of the CPU the arguments choose, with PROGRAM loaded and the PC at main. */
	Simulator load(String... args) throws Exception {
		ArrayList<String> list = new ArrayList<>(Arrays.asList(args));
		Simulator session = new ui.gui.UI(list).session;
		File f = folder.newFile();
		// The source goes to a sibling path ending in .s, inside the temporary folder, so the rule
		// still deletes it.
		File s = new File(f.getPath() + ".s");
		Files.write(s.toPath(), PROGRAM.getBytes());
		session.document.open(s.getPath());
		session.setPc(session.document.getTables().get(0).getStartAddress());
		// The observer is added only after open and setPc, so events those calls raise are not
		// recorded; the step test relies on seeing exactly one event.
		session.addObserver((o, arg) -> {
			// Events must arrive on the Swing event thread; events is copy-on-write because the
			// test thread reads it while that thread appends.
			assertTrue(SwingUtilities.isEventDispatchThread());
			events.add((SimulatorEvent) arg);
		});
		return session;
	}

	void runToEnd(Simulator session) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		session.run(done::countDown);
		// Fails the test if the run has not called back within 10 seconds.
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	SimulatorEvent last() {
		// Throws if no event has been recorded.
		return events.get(events.size() - 1);
	}

	@Test
	public void unknownArgumentIsRejected() {
		try {
			// "--bogus" is not an accepted option, so construction must throw with this exact
			// message.
			new ui.gui.UI(new ArrayList<>(Arrays.asList("[animation]", "--bogus")));
			fail();
		} catch (ArgumentException e) {
			assertEquals("Invalid command-line syntax.\n", e.getMessage());
		}
	}

	@Test
	public void stepExecutesOneInstructionOnTheChosenCpu() throws Exception {
		for (String[] args : new String[][] { {}, { "[stages]", "[animation]" } }) {
			// events is shared, so it is emptied for each CPU choice.
			events.clear();
			Simulator session = load(args);
			// Both CPUs' fetches are seen: the opcode byte is read through the memory's events.
			List<Integer> reads = new CopyOnWriteArrayList<>();
			session.memory.addObserver((o, arg) -> {
				if (((TableEvent) arg).getType() == TableEventType.READ) {
					// Keeps the row of the first cell of each READ; the check below expects that
					// row to equal the fetched byte address.
					reads.add(((TableEvent) arg).getCells().get(0).row);
				}
			});
			Set<String> options = session.options;
			assertEquals(args.length > 0, options.contains("[animation]"));
			assertTrue(args.length > 0 ? session.cpu instanceof InstructionHandler
					: session.cpu instanceof ExecuteStage);
			// From 0x20, the 6-byte irmovl moves the PC to 0x26 and leaves 5 in register 0 (%eax).
			// The single INSTRUCTION_PROLOG event carries the old PC.
			assertTrue(session.step());
			assertEquals(0x26, session.getPc());
			assertEquals(5, session.cpu.getRegisters().get(0));
			assertEquals(1, events.size());
			assertEquals(SimulatorEvent.Kind.INSTRUCTION_PROLOG, events.get(0).kind);
			assertEquals(0x20, events.get(0).pc);
			assertTrue(reads.contains(0x20));
		}
	}

	@Test
	public void faultsStopWithTheirReasonAndLeaveThePc() throws Exception {
		for (String[] args : new String[][] { {}, { "[stages]" } }) {
			events.clear();
			Simulator session = load(args);
			session.select(0x3a);
			// The byte at 0x3a does not decode, so step returns false. Stage.step discards the PC
			// on a fault, so the PC stays on 0x3a.
			assertFalse(session.step());
			assertEquals("Illegal instruction", last().reason);
			assertEquals(0x3a, session.getPc());
			// A PC of MEMORY_SIZE makes the fetch itself fail, and the STOPPED event reports that
			// address.
			session.select(Simulator.MEMORY_SIZE);
			assertFalse(session.step());
			assertEquals(SimulatorEvent.Kind.STOPPED, last().kind);
			assertEquals("Invalid memory access", last().reason);
			assertEquals(Simulator.MEMORY_SIZE, last().pc);
		}
	}

	@Test
	public void runStopsAtBreakpointThenAtHalt() throws Exception {
		Simulator session = load();
		// The run starts on the 0x20 breakpoint and goes on; it stops before addl at 0x32. The
		// second run starts on that breakpoint too, executes addl (5 + 5 = 10) and halts, leaving
		// the PC on the halt at 0x34.
		session.setBreakpoint(0x20, true);
		session.setBreakpoint(0x32, true);
		runToEnd(session);
		// The breakpoint the run starts on does not stop it.
		assertEquals(SimulatorEvent.Kind.TRACE_POINT, last().kind);
		TracePoint trace = (TracePoint) last();
		assertEquals(TracePoint.Kind.BREAK, trace.kind);
		assertEquals(TraceTarget.INSTRUCTION, trace.location);
		assertEquals(0x32, trace.address);
		assertEquals(0x32, session.getPc());

		runToEnd(session);
		assertEquals(SimulatorEvent.Kind.STOPPED, last().kind);
		assertEquals("Halted", last().reason);
		assertEquals(0x34, last().pc);
		assertEquals(0x34, session.getPc());
		assertEquals(10, session.cpu.getRegisters().get(0));
		assertFalse(session.isRunning());
	}

	@Test
	public void stopEndsARun() throws Exception {
		Simulator session = load();
		// jmp spin jumps to itself, so the run ends only through stop(); the loop polls until at
		// least three events have arrived.
		session.select(0x35);
		CountDownLatch done = new CountDownLatch(1);
		session.run(done::countDown);
		while (events.size() < 3) {
			Thread.sleep(1);
		}
		session.stop();
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertFalse(session.isRunning());
		assertEquals(SimulatorEvent.Kind.STOPPED, last().kind);
		assertEquals("Stopped", last().reason);
		assertEquals(0x35, session.getPc());
	}

	@Test
	public void resetRestoresRegistersMemoryAndPc() throws Exception {
		Simulator session = load();
		runToEnd(session);
		// rmmovl replaced the loaded 0x11 with 5. session.reset restores memory as loaded, as well
		// as clearing %eax, %ebx and the PC.
		assertEquals(5, session.memory.peek(0x80, 4));
		session.reset();
		assertEquals(0x11, session.memory.peek(0x80, 4));
		assertEquals(0, session.cpu.getRegisters().get(0));
		assertEquals(0, session.cpu.getRegisters().get(3));
		assertEquals(0x20, session.getPc());
		// The program runs again from the start as loaded.
		runToEnd(session);
		assertEquals("Halted", last().reason);
		assertEquals(10, session.cpu.getRegisters().get(0));
		// The instruction count of one full run from the start; the last run must match it, which
		// shows that setPc restarted the counter at zero.
		final long count = session.cpu.getInstructionCount();
		// A newly loaded program starts on zero registers, flags and counters, as after reset.
		session.setPc(0x20);
		assertEquals(SimulatorEvent.Kind.RESET, last().kind);
		assertEquals(0, session.cpu.getRegisters().get(0));
		assertEquals(0, session.cpu.getFlags());
		assertEquals(0, session.cpu.getInstructionCount());
		runToEnd(session);
		assertEquals(count, session.cpu.getInstructionCount());
	}
}
