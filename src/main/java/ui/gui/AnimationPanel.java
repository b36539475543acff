package ui.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import unnamed.Binary;

// Provides animation support
class AnimationPanel {
    static final Color targetToCpuColor = new Color(0x78, 0x78, 0xf0, 0x7d),
        cpuToTargetColor = new Color(0xf0, 0x78, 0x78, 0x7d), boxFill = new Color(40, 40, 40, 210),
        boxText = new Color(255, 255, 255, 200);
    /**
     * Each panel starts with its own copy of this point in cursor, so moving one panel's cursor
     * leaves this shared constant unchanged.
     */
    static final Point ORIGIN = new Point(4, -1);
    static final Color memoryColor = new Color(100, 240, 100, 75),
        connectorColor = new Color(100, 240, 100, 245);
    private static final int
        rowHeight = 21, margin = 4, labelWidth = 12, hexColumnWidth = 12,
        panelWidth = 116, arrowSize = 6, tabSize = 7,
        gapSize = 7, iconSize = 11, markerSize = 9, headerHeight = 21, durationBase = 16;
        
    private static final boolean enabled = true;

    // Main view panel
    JFrame frame;
    JRootPane rootPane;
    // Description of simulated machine
    Binary machine;
    // Top-level component
    Component component; 
    // Additional transformation applied after localization (if any)
    Point cursor = new Point(ORIGIN);
    // Animation scale
    private int scale;
    // Font used to size glass components to match original components
    Font font;
    // A list of all the components we show ghosts for while animating
    JComponent[] components;
    // List of components that should be removed during next animation step
    PendingRemovals boxes = new PendingRemovals(this);
    // If animation is enabled
    private boolean active = false;
    // If animation has been cleared
    boolean cleared = false;
    // If paused for user editing
    boolean paused = false;
    // Current animation sequence in progress, if any
    private Task sequence = null;
    // Set of components to update in next set of components
    ParallelStep root = new ParallelStep(this);

    // Address (byte) -> MemoryTable map for memory animation
    HashMap<Integer, AnimatedTable> addressMap = 
    		new HashMap<Integer, AnimatedTable>();
    
    // Set to determine mutual exclusion while animating in memory tables.
    HashSet<Integer> addressSet = 
    		new HashSet<Integer>();
    
    // List of currently highlighted instructions
    HashMap<AnimatedTable, Integer> instructionHighlights =
            new HashMap<AnimatedTable, Integer>();
        
    // List of current data highlights
    HashMap<AnimatedTable, ConnectStep> connectors =
            new HashMap<AnimatedTable, ConnectStep>();
    
    AnimationPanel(JFrame frame, Binary machine, Component component,
        int scale, Font f, JComponent... c) {
        this.frame = frame;
        this.rootPane = frame.getRootPane();
        this.machine = machine;
        this.component = component;
        this.scale = scale;
        this.font = f;
        this.components = c;
    }
    
    /**
     * Rounds, then divides by durationBase, so a scale of 16 plays durations unchanged. Example:
     * scale 8 with duration 10 gives (int)80.5 = 80, and 80 / 16 = 5. At least 1 frame, since
     * steps of 0 frames cannot be drawn.
     */
    static int duration(AnimationPanel host, Duration duration) {
        return Math.max(1, (int)(host.scale * duration.duration + 0.5) / durationBase);
    }

    /**
     * Converts a rectangle from source's coordinates into the frame's glass pane coordinates,
     * where the animation is drawn.
     */
    Rectangle translate(Component source, Rectangle r) {
        return SwingUtilities.convertRectangle(source, r, frame.getGlassPane());
    }
    
    Point translate(Component source, Point p) {
        return SwingUtilities.convertPoint(source, p, frame.getGlassPane());
    }

    // Where the next box goes: the cursor, in glass pane coordinates.
    static Point nextPosition(AnimationPanel host, Component origin, Point cursor) {
        return host.translate(origin, new Point(cursor));
    }
    
    // Animates an access to a cell of the given table, if animation is running,
    // and remembers the highlighted instruction row.
    void recordHighlight(MemoryKind memoryKind, Direction direction, AnimatedTable source,
        int valueColumn, int row, int column, int span) {
        
        // Make a new sequence for the given access
        if (active && !cleared && scale > 0 && sequence == null) {
            // The finally clears sequence even if the animation throws, so one failed sequence
            // never stops later accesses from animating.
            synchronized (this) {
                try {
                    sequence = new AnnotationTask(this, memoryKind, direction,
                        source, valueColumn, row, column, span);
                    sequence.execute();
                } finally {
                    sequence = null;
                }
            }
        }

        // Record any new instruction highlights
        if (memoryKind == MemoryKind.INSTRUCTIONS) {
            // Recorded even when animation is off or skipped, so the highlight is still known. One
            // row per table; a later access replaces the earlier one.
            instructionHighlights.put(source, row);
        }
    }
    
    // Animates any queued removals and data highlights.
    synchronized void applyPending() {
        // With nothing queued, no sequence is created.
        if (boxes.isEmpty() && connectors.isEmpty()) return;
        // Only one sequence may run at a time. This method and the block in recordHighlight lock
        // on the same object.
        assert sequence == null;
        
        try {
            sequence = new SequenceStarter(this);
            sequence.execute();
        } finally {
            sequence = null;
        }
    }
    
    // Ends the previous instruction's animation; called as each instruction starts.
    void reset() {
        applyPending();
        // Also dropped when nothing was pending, so an instruction row can connect again.
        addressMap.clear();
        addressSet.clear();
    }

    void setScale(int newVal) {
        scale = newVal;
    }    

    int getScale() {
        return scale;
    }    

    // Enable/disable animation
    void setActive(boolean active) {
        this.active = active;
        if (this.active) {
            // Turning animation on also lifts any pause and clear, so recordHighlight can start
            // new sequences again.
            paused = cleared = false;
        } else clear();
    }    
   
    boolean isActive() {
        return active;
    }    
      
    // Discard any queued and in-progress animations
    void clear() {
        // Set first so recordHighlight starts no new sequence until setActive(true) or resume().
        cleared = true;
        if (sequence != null) {
            sequence.cancel();
        }
        synchronized (boxes) { for (Box b : boxes) b.reset(); }
        cursor = new Point(ORIGIN);
        boxes.clear();
        root.reset();
        connectors.clear();
        // Empties copy of machine memory (for animation)
        addressMap.clear();
        // The busy-address set is dropped together with the address map, so no address stays
        // marked as in use.
        addressSet.clear();
    }
    
    void pause() {
        paused = true;
        if (sequence != null) sequence.pause();
    }
    
    void resume() {
        paused = false;
        // Resuming also undoes a clear, so new sequences may start.
        cleared = false;
        if (sequence != null) sequence.resume();
    }
    
    boolean isPaused() {
        return paused;
    }
}
