package unnamed;

/**
 * Operand with no conversion of its own; it only passes its formats to Operand.
 */
public class FixedOperand extends Operand {
    public FixedOperand(Assembler lang, int width, String full, String i8, String i16) {
        super(lang, width, full, i8, i16);
    }
}
