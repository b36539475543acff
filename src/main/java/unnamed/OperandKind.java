/*
 * Three operand kinds: instruction, data, or none.
 */
package unnamed;

public enum OperandKind {
    INSTRUCTION, DATA, NULL;
}
