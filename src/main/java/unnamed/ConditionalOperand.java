/*
 * Formats an operand whose own bits are never printed: the sign of another field in the same
 * instruction picks one of two strings, which then fills the short or long format. The bitOffset
 * and address arguments are ignored. setPosition must run before any formatting, because
 * controlOffset and controlWidth start at zero. In the shown code, OffsetResolver makes that call.
 */
package unnamed;

// operand whose text is chosen by the sign of another operand
public class ConditionalOperand extends FixedOperand {
    public ConditionalOperand(Assembler lang, int width, String full, String shortFormat, String trueShortPattern, String falseShortPattern, String longFormat, String trueLongPattern, String falseLongPattern) {
        super(lang, width, full, shortFormat, longFormat);
        this.trueShortPattern = trueShortPattern;
        this.falseShortPattern = falseShortPattern;
        this.trueLongPattern = trueLongPattern;
        this.falseLongPattern = falseLongPattern;
    }

    /**
     * Takes the controlling field's bit offset and width, which are passed to valueAt and
     * toSigned.
     */
    public void setPosition(int controlOffset, int controlWidth) {
        this.controlOffset = controlOffset;
        this.controlWidth = controlWidth;
    }

    String trueShortPattern;
    String falseShortPattern;
    String trueLongPattern;
    String falseLongPattern;
    int controlOffset, controlWidth;

    // true if the controlling operand is nonnegative
    public String formatShort(Address instruction, int bitOffset, int address) {
        // The controlling field is read as signed over its own width, so its top bit decides which
        // pattern is used.
        return String.format(shortFormat, owner.toSigned(instruction.valueAt(controlOffset, controlWidth), controlWidth) >= 0 ? trueShortPattern : falseShortPattern);
    }

    // true if the controlling operand is nonnegative
    public String formatLong(Address instruction, int bitOffset, int address) {
        return String.format(longFormat, owner.toSigned(instruction.valueAt(controlOffset, controlWidth), controlWidth) >= 0 ? trueLongPattern : falseLongPattern);
    }
}
