/*
 * Checks the overlays an AnimationPanel puts on a shown frame, and is skipped without a display.
 * setUp shows a frame with a strip and a four-byte-per-row memory table, and creates the panel
 * already active. recordHighlight adds text boxes, and for control flow a connector, as
 * OverlayComponents in the frame's layered pane; overlays() counts them on the event thread, and
 * reset or clear remove them. Other tests show that pause blocks a recording thread until resume,
 * that cancel stops a TimedTask's timer, and that the hold in reset leaves the event thread free.
 */
package ui.gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import unnamed.Binary;
import unnamed.ByteMemory;
import unnamed.RegisterFile;

public class AnimationPanelTest {
    JFrame frame;
    AnimatedTable table;
    AnimationPanel panel;

    @Before
    public void setUp() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final ByteMemory memory = new ByteMemory(16);
        // The four bytes at 4 read as the little-endian word 0x12345678, which the memory box
        // shows.
        memory.load(4, new byte[] { 0x78, 0x56, 0x34, 0x12 });
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            final JPanel strip = new JPanel();
            strip.setPreferredSize(new Dimension(400, 24));
            table = new AnimatedTable(new CellTableModel(memory, 0, 4, 4, Arrays.asList(0), Arrays.asList(1),
                Arrays.asList("Addr", "0", "1", "2", "3")), null, Collections.<CellFormat>emptyList());
            frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.PAGE_AXIS));
            frame.add(strip);
            frame.add(table);
            frame.pack();
            frame.setVisible(true);
            panel = new AnimationPanel(frame, new Binary(memory), strip, 160, new Font(Font.MONOSPACED, Font.BOLD, 12), strip);
            panel.setActive(true);
        });
    }

    @After
    public void tearDown() throws Exception {
        if (frame != null) SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    int overlays() throws Exception {
        // An array lets the event-thread lambda hand its count back.
        final int[] n = { 0 };
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : frame.getLayeredPane().getComponents())
                if (c instanceof OverlayComponent) n[0]++;
        });
        return n[0];
    }

    @Test
    public void memoryReadLeavesAddressAndValueBoxesUntilNextInstruction() throws Exception {
        panel.recordHighlight(MemoryKind.MEMORY, Direction.TARGET_TO_CPU, table, 0, 1, 1, 4);
        // A memory read gives two boxes, the address and the value, each one overlay.
        assertEquals("0x4", panel.boxes.get(0).text);
        assertEquals("mem: 0x12345678", panel.boxes.get(1).text);
        assertEquals(2, overlays());
        panel.reset();
        assertTrue(panel.boxes.isEmpty());
        assertEquals(0, overlays());
    }

    @Test
    public void registerReadShowsItsBox() throws Exception {
        final RegisterFile file = new RegisterFile();
        // Register 3 is %ebx; a register read shows a single box with the name and value, with no
        // address box.
        file.set(3, 0x1234);
        final AnimatedTable[] registers = new AnimatedTable[1];
        SwingUtilities.invokeAndWait(() -> {
            registers[0] = new AnimatedTable(new CellTableModel(file, 0, 8, 1, Arrays.asList(0, 1), null, null), null,
                Collections.<CellFormat>emptyList());
            frame.add(registers[0]);
            frame.pack();
        });
        panel.recordHighlight(MemoryKind.REGISTER, Direction.TARGET_TO_CPU, registers[0], 0, 3, 1, 1);
        assertEquals("%ebx: 0x1234", panel.boxes.get(0).text);
        assertEquals(1, overlays());
    }

    @Test
    public void secondCursorSetDrawsControlFlowArrow() throws Exception {
        panel.recordHighlight(MemoryKind.INSTRUCTIONS, Direction.CONTROL_FLOW, table, 1, 0, 1, 1);
        // After the second control-flow record there is one connector.
        panel.recordHighlight(MemoryKind.INSTRUCTIONS, Direction.CONTROL_FLOW, table, 1, 2, 1, 1);
        assertEquals(1, panel.connectors.size());
        assertTrue(overlays() > 0);
        panel.reset();
        assertEquals(0, overlays());
    }

    @Test
    public void clearRemovesBoxesFromScreen() throws Exception {
        panel.recordHighlight(MemoryKind.MEMORY, Direction.CPU_TO_TARGET, table, 0, 1, 1, 4);
        assertEquals(2, panel.boxes.size());
        // clear runs on the event thread and removes the boxes from the screen too.
        SwingUtilities.invokeAndWait(() -> panel.clear());
        assertTrue(panel.boxes.isEmpty());
        assertEquals(0, overlays());
    }

    @Test
    public void pauseHoldsTheSimulatorUntilResume() throws Exception {
        SwingUtilities.invokeAndWait(() -> panel.pause());
        // With the panel paused, recording on another thread blocks: the thread is still alive
        // after 1 s and finishes only after resume.
        final Thread sim = new Thread(() -> panel.recordHighlight(MemoryKind.MEMORY, Direction.TARGET_TO_CPU, table, 0, 1, 1, 4));
        sim.start();
        sim.join(1000);
        assertTrue(sim.isAlive());
        SwingUtilities.invokeAndWait(() -> panel.resume());
        sim.join(5000);
        assertFalse(sim.isAlive());
    }

    @Test
    public void resumeWhileRunningKeepsOneTimerThatCancelStops() throws Exception {
        final int[] steps = { 0 };
        // The step always returns true, so only cancel can end the task. Resuming while it is
        // already running must not leave a second timer, so two readings of the count on the event
        // thread, 200 ms apart, must be equal.
        final TimedTask task = new TimedTask(panel) {
            boolean step() { return ++steps[0] > 0; }
        };
        final Thread sim = new Thread(task::awaitCompletion);
        sim.start();
        Thread.sleep(100);
        task.resume();
        Thread.sleep(100);
        task.cancel();
        sim.join(1000);
        final int[] seen = new int[2];
        SwingUtilities.invokeAndWait(() -> seen[0] = steps[0]);
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> seen[1] = steps[0]);
        assertEquals(seen[0], seen[1]);
    }

    @Test
    public void theHoldBeforeTheFadeLeavesTheEventThreadFree() throws Exception {
        panel.recordHighlight(MemoryKind.MEMORY, Direction.TARGET_TO_CPU, table, 0, 1, 1, 4);
        panel.setScale(6400); // a hold of 40 frames
        // reset runs on another thread during the hold. An empty invokeAndWait must return within
        // 300 ms, which shows the hold is not waiting on the event thread. clear is then called
        // and the resetting thread joined.
        final Thread sim = new Thread(() -> panel.reset());
        sim.start();
        Thread.sleep(100);
        final long start = System.nanoTime();
        SwingUtilities.invokeAndWait(() -> {});
        final long waited = (System.nanoTime() - start) / 1000000;
        SwingUtilities.invokeAndWait(() -> panel.clear());
        sim.join(5000);
        assertTrue(waited + " ms", waited < 300);
    }

    @Test
    public void cursorSetOnDataMemoryIsIgnored() {
        // Must not reach TransferStep, which has no direction for control flow.
        new MemoryTableSelectionListener(null, null).onSelectionChanged(AccessKind.CURSOR_SET, 0, 1, 1);
    }
}
