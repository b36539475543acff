package unnamed;

// operand whose text is chosen by the sign of another operand
public class ConditionalOperand extends FixedOperand {
    public ConditionalOperand(Assembler lang, int width, String full, String i8, String i8T, String i8F, String i16, String i16T, String i16F) {
        super(lang, width, full, i8, i16);
        trueShortPattern = i8T;
        falseShortPattern = i8F;
        trueLongPattern = i16T;
        falseLongPattern = i16F;
    }

    /**
     * Records where the controlling operand sits and its width, which are read in place of this
     * operand's own.
     */
    public void setPosition(int pos, int operand) {
        index = pos;
        extra = operand;
    }

    String trueShortPattern;
    String falseShortPattern;
    String trueLongPattern;
    String falseLongPattern;
    /**
     * Both stay zero until setPosition is called.
     */
    int index, extra;

    // true if operand at index is nonnegative
    public String formatShort(Address position, int instPosition, int instruction) {
        // The chosen pattern text becomes the argument to shortFormat, so shortFormat should
        // contain a string placeholder.
        return String.format(shortFormat, owner.toSigned(position.valueAt(index, extra), extra) >= 0 ? trueShortPattern : falseShortPattern);
    }

    // true if operand at index is nonnegative
    public String formatLong(Address position, int instPosition, int instruction) {
        return String.format(longFormat, owner.toSigned(position.valueAt(index, extra), extra) >= 0 ? trueLongPattern : falseLongPattern);
    }
}
