package unnamed;

// the default parameter - the value read is used unchanged
public class Operand implements OperandLike {
    public Operand(Assembler lang, int width, String full, String shortFormat, String longFormat) {
        owner = lang;
        this.width = width;
        fullFormat = full;
        this.shortFormat = shortFormat;
        this.longFormat = longFormat;
    }

    // value is used unchanged
    int toIndex(int value, int address) {
        return value;
    }

    // value is used unchanged
    int toValue(int value, int address) {
        return value;
    }

    public String formatFull(Address instruction, int bitOffset, int address) {
        // The full format receives two arguments: the raw value read here, then the address.
        return String.format(fullFormat, instruction.valueAt(bitOffset, width), address);
    }

    public String formatShort(Address instruction, int bitOffset, int address) {
        // toValue gets the instruction's address, so subclasses can count from it.
        return String.format(shortFormat, toValue(instruction.valueAt(bitOffset, width), address));
    }

    public String formatLong(Address instruction, int bitOffset, int address) {
        return String.format(longFormat, toValue(instruction.valueAt(bitOffset, width), address));
    }

    public Address read(IntSequence seq, int address) {
        // The next value is turned into an index, so subclasses change how raw input maps to the
        // machine code.
        return new Address(width, toIndex(seq.next(), address));
    }

    public Address get(InstructionDecoder decoder) {
        return decoder.read(width);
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
