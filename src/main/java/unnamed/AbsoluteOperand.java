package unnamed;

// parameters that are shown as an absolute value
public class AbsoluteOperand extends Operand {
    public AbsoluteOperand(Assembler lang, int width, String full, String shortFormat, String longFormat) {
        super(lang, width, full, shortFormat, longFormat);
    }

    // magnitude of the signed value
    int toValue(int value, int address) {
        // The width decides which bit is the sign before the magnitude is taken.
        int signed = owner.toSigned(value, width);
        // Integer.MIN_VALUE stays negative here, since its negation overflows.
        return signed < 0 ? -signed : signed;
    }
}
