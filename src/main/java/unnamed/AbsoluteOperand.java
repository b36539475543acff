package unnamed;

// parameters that are shown as an absolute value
public class AbsoluteOperand extends Operand {
    public AbsoluteOperand(Assembler lang, int width, String full, String i8, String i16) {
        super(lang, width, full, i8, i16);
    }

    // magnitude of the signed value
    int toValue(int instruction, int instPosition) {
        // The width decides which bit is the sign before the magnitude is taken.
        int value = owner.toSigned(instruction, width);
        // Integer.MIN_VALUE stays negative here, since its negation overflows.
        return value < 0 ? -value : value;
    }
}
