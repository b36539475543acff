package unnamed;

/**
 * An operand or a sequence of operands, i.e. a field layout of an instruction. The format methods
 * take the whole instruction, the bit offset of this operand in it and the address of the
 * instruction.
 */
public interface OperandLike {
    String formatFull(Address instruction, int bitOffset, int address);

    String formatShort(Address instruction, int bitOffset, int address);

    String formatLong(Address instruction, int bitOffset, int address);

    // assembles: takes the next value(s) of seq; address is the instruction address
    Address read(IntSequence seq, int address);

    // disassembles: reads the bits from the decoder
    Address get(InstructionDecoder decoder);

    int getWidth();

    int getBytes();

    /**
     * The bit offset of op within this layout, or -1 when op is not part of it.
     */
    int indexOf(OperandLike op);

    /**
     * Returns this as the given type, or null when it is not one.
     */
    OperandLike cast(Class type);
}
