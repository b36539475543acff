package unnamed;

// parameters that are multiplied by some constant
public class MultipliedOperand extends Operand {
    /**
     * The multiplier is used as a divisor in toIndex, so zero would throw there.
     */
    public MultipliedOperand(Assembler lang, int width, String full, String i8, String i16, int multiplier) {
        super(lang, width, full, i8, i16);
        scale = multiplier;
    }

    // i.e. (value / multiplier)
    int toIndex(int instruction, int instPosition) {
        // Integer division drops any remainder, so the index only round-trips for exact multiples
        // of scale.
        return instruction / scale;
    }

    // value is multiplied by a constant value, i.e. (value * multiplier)
    int toValue(int instruction, int instPosition) {
        return instruction * scale;
    }

    int scale;
}
