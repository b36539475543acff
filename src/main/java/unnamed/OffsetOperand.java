package unnamed;

// operand holding a signed offset in two-byte units, counted from address + 2
public class OffsetOperand extends LabelOperand {
    public OffsetOperand(Assembler lang, int width, String full, String shortFormat, String shortPattern, String longFormat, String longPattern) {
        super(lang, width, full, shortFormat, shortPattern, longFormat, longPattern);
    }

    int toIndex(int value, int address) {
        // Inverse of toValue: a target of address + 2 + 2k gives k.
        return (value - (address + 2)) / 2;
    }

    int toValue(int value, int address) {
        // For example, a raw -3 at address 10 gives -3 * 2 + 12 = 6.
        return owner.toSigned(value, width) * 2 + (address + 2);
    }
}
