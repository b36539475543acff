/*
 * Formats an operand as a label name when the assembler's label map has an entry for its value,
 * and as a number otherwise. The short and long forms each have a name pattern and a numeric
 * format. Both toValue and toIndex read the field as unsigned over its width. OffsetOperand
 * overrides them to count from the instruction address, so the lookup uses whatever target toValue
 * yields.
 */
package unnamed;

// operand that is shown by its label name when one is known
public class LabelOperand extends Operand {
    public LabelOperand(Assembler lang, int width, String full, String shortFormat, String shortPattern, String longFormat, String longPattern) {
        super(lang, width, full, shortFormat, longFormat);
        this.shortPattern = shortPattern;
        this.longPattern = longPattern;
    }

    int toIndex(int value, int address) {
        return owner.toUnsigned(value, width);
    }

    int toValue(int value, int address) {
        return owner.toUnsigned(value, width);
    }

    String shortPattern;
    String longPattern;

    public String formatShort(Address instruction, int bitOffset, int address) {
        int value = toValue(instruction.valueAt(bitOffset, width), address);
        // A null label map, or a value with no entry, falls back to the numeric shortFormat.
        String label = owner.labels == null ? null : owner.labels.get(value);
        if (label != null)
            return String.format(shortPattern, label);
        else
            return String.format(shortFormat, value);
    }

    public String formatLong(Address instruction, int bitOffset, int address) {
        int value = toValue(instruction.valueAt(bitOffset, width), address);
        String label = owner.labels == null ? null : owner.labels.get(value);
        if (label != null)
            return String.format(longPattern, label);
        else
            return String.format(longFormat, value);
    }
}
