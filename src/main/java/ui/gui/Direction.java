/*
 * Maps a memory access kind to the way data moves: reads flow into the CPU, writes flow out, and
 * cursor moves count as control flow; any other kind gives null.
 */
package ui.gui;

/**
 * Direction of information flow associated with machine instruction execution.
 */
enum Direction
{
    CPU_TO_TARGET,
    TARGET_TO_CPU,
    CONTROL_FLOW;

    static Direction fromOperation(AccessKind operation)
    {
        switch (operation) {
            case READ: 
                return Direction.TARGET_TO_CPU;
            case WRITE:
                return Direction.CPU_TO_TARGET;
            case CURSOR_SET:
                return Direction.CONTROL_FLOW;
            default:
                return null;
        }
    }
}
