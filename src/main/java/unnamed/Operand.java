package unnamed;

// the default parameter - the value read is used unchanged
public class Operand implements OperandLike {
    public Operand(Assembler self, int width, String full, String i8, String i16) {
        owner = self;
        this.width = width;
        fullFormat = full;
        shortFormat = i8;
        longFormat = i16;
    }

    // value is used unchanged
    int toIndex(int instruction, int instPosition) {
        return instruction;
    }

    // value is used unchanged
    int toValue(int instruction, int instPosition) {
        return instruction;
    }

    public String formatFull(Address position, int instPosition, int instruction) {
        // The full format receives two arguments: the raw value read here, then the instruction.
        return String.format(fullFormat, position.valueAt(instPosition, width), instruction);
    }

    public String formatShort(Address position, int instPosition, int instruction) {
        // The instruction is passed where toValue takes the position, so subclasses that use the
        // position see the instruction instead.
        return String.format(shortFormat, toValue(position.valueAt(instPosition, width), instruction));
    }

    public String formatLong(Address position, int instPosition, int instruction) {
        return String.format(longFormat, toValue(position.valueAt(instPosition, width), instruction));
    }

    public Address read(IntSequence seq, int value) {
        // The next value is turned into an index, so subclasses change how raw input maps to an
        // Address.
        return new Address(width, toIndex(seq.next(), value));
    }

    public Address get(InstructionDecoder seq) {
        return seq.read(width);
    }

    public int getWidth() {
        return width;
    }

    public int getBytes() {
        // Widths that are not a multiple of 8 are rounded down.
        return getWidth() / 8;
    }

    /**
     * A single operand only has itself at index 0; the assert checks this when assertions are on.
     */
    public int indexOf(OperandLike op) {
        assert op == this;
        return 0;
    }

    public OperandLike cast(Class type) {
        // Gives null rather than throwing when this operand is not of the requested type.
        return type.isInstance(this) ? this : null;
    }

    int width;
    String fullFormat;
    String shortFormat;
    String longFormat;
    final Assembler owner;
}
