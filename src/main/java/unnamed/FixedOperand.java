/*
 * Inherits Operand unchanged, and ConditionalOperand builds its sign-chosen text on it.
 */
package unnamed;

public class FixedOperand extends Operand {
    public FixedOperand(Assembler lang, int width, String full, String shortFormat, String longFormat) {
        super(lang, width, full, shortFormat, longFormat);
    }
}
