package unnamed;

// operand that is shown by its label name when one is known
public class LabelOperand extends Operand {
    public LabelOperand(Assembler lang, int width, String full, String i8, String i8Cond, String i16, String i16Cond) {
        super(lang, width, full, i8, i16);
        shortPattern = i8Cond;
        longPattern = i16Cond;
    }

    /**
     * The index is the raw operand read as unsigned at this operand's width.
     */
    int toIndex(int instruction, int instPosition) {
        return owner.toUnsigned(instruction, width);
    }

    int toValue(int instruction, int instPosition) {
        return owner.toUnsigned(instruction, width);
    }

    /**
     * Patterns used in place of the short and long formats when a label exists for the value.
     */
    String shortPattern;
    String longPattern;

    public String formatShort(Address position, int instPosition, int instruction) {
        int value = toValue(position.valueAt(instPosition, width), instruction);
        // With no label table, or no entry for the value, the numeric format is used instead.
        String label = owner.labels == null ? null : owner.labels.get(value);
        if (label != null)
            return String.format(shortPattern, label);
        else
            return String.format(shortFormat, value);
    }

    public String formatLong(Address position, int instPosition, int instruction) {
        int value = toValue(position.valueAt(instPosition, width), instruction);
        String label = owner.labels == null ? null : owner.labels.get(value);
        if (label != null)
            return String.format(longPattern, label);
        else
            return String.format(longFormat, value);
    }
}
