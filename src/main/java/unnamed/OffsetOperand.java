package unnamed;

// operand holding a signed offset in two-byte units, counted from position + 2
public class OffsetOperand extends LabelOperand {
    public OffsetOperand(Assembler lang, int width, String full, String i8, String i8Cond, String i16, String i16Cond) {
        super(lang, width, full, i8, i8Cond, i16, i16Cond);
    }

    int toIndex(int instruction, int instPosition) {
        // Inverse of toValue: a target of position + 2 + 2k gives k.
        return (instruction - (instPosition + 2)) / 2;
    }

    int toValue(int instruction, int instPosition) {
        // For example, a raw -3 at position 10 gives -3 * 2 + 12 = 6.
        return owner.toSigned(instruction, width) * 2 + (instPosition + 2);
    }
}
