/*
 * Three item kinds: instruction, data, or none.
 */
package unnamed;

public enum ItemKind {
    INSTRUCTION, DATA, NULL;
}
