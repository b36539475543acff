/*
 * Kinds of table contents; each kind is annotated differently.
 */
package ui.gui;

enum MemoryKind
{
    REGISTER,
    MEMORY,
    INSTRUCTIONS;
}
