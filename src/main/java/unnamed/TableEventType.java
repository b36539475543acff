package unnamed;

/**
 *  Enumeration of program table event types.
 */
public enum TableEventType
{
    READ,
    WRITE,
    CURSOR_SET,
    CURSOR_CLEAR,
    WRITE_BY_USER,
    CHANGING, // Fired before the model changes.
    ROWS_INSERTED,
    ROWS_DELETED,
}
