/*
 * Selects which part of a program line a CellValueEdit reads and restores.
 */
package unnamed;

enum EditField
{
    LABEL,
    VALUE,
    COMMENT
}
