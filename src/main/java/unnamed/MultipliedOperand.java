package unnamed;

// parameters that are multiplied by some constant
public class MultipliedOperand extends Operand {
    /**
     * The multiplier is used as a divisor in toIndex, so zero would throw there.
     */
    public MultipliedOperand(Assembler lang, int width, String full, String shortFormat, String longFormat, int multiplier) {
        super(lang, width, full, shortFormat, longFormat);
        scale = multiplier;
    }

    // i.e. (value / multiplier)
    int toIndex(int value, int address) {
        // Integer division drops any remainder, so the index only round-trips for exact multiples
        // of scale.
        return value / scale;
    }

    // value is multiplied by a constant value, i.e. (value * multiplier)
    int toValue(int value, int address) {
        return value * scale;
    }

    int scale;
}
