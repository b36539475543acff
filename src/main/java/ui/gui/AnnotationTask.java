/*
 * Builds the animation that annotates one table cell, chosen by the kind of storage the table
 * shows, and does nothing unless that cell is fully visible. Register and memory cells get a
 * TransferStep that carries the cell's value and a caption in the given direction. A memory row is
 * animated only by the first table to claim it in the panel's address map. For instruction tables,
 * each highlighted table with this row visible draws a connector from its highlighted row to this
 * row, and all connectors run together. The resulting step is stored with setAnimation for execute
 * to wait on.
 */
package ui.gui;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Map;

class AnnotationTask
  extends TaskBase
{
    private final MemoryKind mode;
    private final Direction direction;
    private final AnimatedTable table;
    private final int valueColumn;
    private final int row;
    private final int column;
    /**
     * The number of adjacent cells, counting from column, that make up the value; it sets both the
     * highlighted area and the byte count of a memory value.
     */
    private final int span;

    AnnotationTask(AnimationPanel owner, MemoryKind mode, Direction direction, AnimatedTable table, int valueColumn, int row, int column, int span)
    {
        super(owner);
        this.mode = mode;
        this.direction = direction;
        this.table = table;
        this.valueColumn = valueColumn;
        this.row = row;
        this.column = column;
        this.span = span;
    }

    public void run()
    {
        // With no animation set, execute returns without waiting.
        if (table.getVisibleRect().contains(table.getCellRect(row, column, false))) {
            Rectangle toBounds;
            switch (mode) {
                case REGISTER:
                case MEMORY:
                    boolean isSkip = false;
                    if (mode == MemoryKind.MEMORY) {
                        // Any existing claim, even one by this same table, skips the animation, so
                        // each memory row is annotated once while the map holds it.
                        AnimatedTable claimant = owner.addressMap.get(row);
                        if (claimant == null) {
                            owner.addressMap.put(row, table);
                        }
                        else if (claimant != null) {
                            isSkip = true;
                        }
                    }
                    if (!isSkip) {
                        Rectangle targetBounds = table.getCellRect(row, column, false);
                        toBounds = null;
                        // Grows the area to cover all span cells; for a span of 1 this loop does
                        // nothing.
                        for (int i = 1; i < span; i++) {
                            targetBounds = targetBounds.union(table.getCellRect(row, column + i, true));
                        }
                        // The start area, converted to panel coordinates, where the step is drawn.
                        Rectangle start = owner.translate(table, targetBounds);
                        int targetId;
                        int shownValue;
                        String caption;
                        switch (mode) {
                            case MEMORY:
                                targetId = (Integer)table.getModel().getValueAt(row, valueColumn);
                                int address = 0;
                                // Bytes are read big-endian, and masking with 0xFF keeps a
                                // negative byte such as 0xF0 at 240; with span 2 and cells 0x12
                                // and 0x34, address becomes 0x1234.
                                for (int i = 0; i < span; i++) {
                                    address <<= 8;
                                    address |= (Byte)table.getModel().getValueAt(row, column + i) & 0xFF;
                                }
                                shownValue = owner.machine.decodeValue(address, span);
                                caption = String.format("mem: 0x%x", shownValue);
                                // Only memory sets an end area, at the value column; for registers
                                // toBounds stays null.
                                toBounds = owner.translate(table, table.getCellRect(row, valueColumn, false));
                                break;
                            case REGISTER:
                                targetId = row;
                                shownValue = (Integer)table.getModel().getValueAt(row, column);
                                // The register name comes from the value column and the value
                                // comes from column itself.
                                caption = String.format("%s: 0x%x", (String)table.getModel().getValueAt(row, valueColumn), shownValue);
                                break;
                            default:
                                throw new AssertionError();
                        }
                        setAnimation(
                          new TransferStep(owner, mode, direction, targetId, toBounds, shownValue, start, caption));
                    }
                    break;
                case INSTRUCTIONS:
                    if (column > 0) {
                        // Each instruction row is connected once, and it is marked even if no
                        // table ends up with a connector.
                        if (!owner.addressSet.contains(row)) {
                            owner.addressSet.add(row);
                            ParallelStep ps = new ParallelStep(owner);
                            for (Map.Entry<AnimatedTable, Integer> pair : owner.instructionHighlights.entrySet()) {
                                AnimatedTable facing = pair.getKey();
                                Integer highlightedRow = pair.getValue();
                                Rectangle bounds = facing.getVisibleRect();
                                Rectangle cellBounds = facing.getCellRect(row, column, false);
                                if (bounds.contains(cellBounds)) {
                                    toBounds = facing.getCellRect(highlightedRow, column, false);
                                    // When the highlighted row is scrolled out of view, the start
                                    // moves 11 units to the left and its y is pinned between the
                                    // top and bottom of the visible rectangle.
                                    if (!bounds.contains(toBounds)) {
                                        toBounds.x -= 11;
                                        toBounds.y = Math.min(Math.max(toBounds.y, bounds.y), bounds.y + bounds.height);
                                    }
                                    Point sourcePt = owner.translate(facing, new Point(toBounds.x, toBounds.y));
                                    Point targetPt = owner.translate(facing, new Point(cellBounds.x, cellBounds.y));
                                    // One connector per table in which this row is visible; the
                                    // ParallelStep runs them together.
                                    ps.addChild(new ConnectStep(owner, facing, sourcePt, targetPt));
                                }
                            }
                            setAnimation(ps);
                        }
                    }
                    break;
            }
        }
    }
}
