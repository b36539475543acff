/*
 * Tells whether a RowTableModel holds instruction lines or data lines.
 */
package unnamed;

public enum RowKind
{
    INSTRUCTIONS,
    DATA;
}
