package ui.gui;

/**
 * The cell event kinds a table reports to its InstructionModel; the same names as the handled
 * unnamed.TableEventType constants, so AccessKind.valueOf(type.name()) converts.
 */
enum AccessKind {
    /**
     * Renaming a constant makes AccessKind.valueOf in AnimatedTable throw
     * IllegalArgumentException.
     */
    READ,
    WRITE,
    CURSOR_SET,
    CURSOR_CLEAR
}
