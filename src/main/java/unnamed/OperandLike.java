package unnamed;

/**
 * An operand or a sequence of operands, i.e. a field layout of an instruction. The format methods
 * take the whole instruction, the bit offset of this operand in it and the address of the
 * instruction.
 */
public interface OperandLike {
    String formatFull(Address position, int instPosition, int instruction);

    String formatShort(Address position, int instPosition, int instruction);

    String formatLong(Address position, int instPosition, int instruction);

    // assembles: takes the next value(s) of seq; value is the instruction address
    Address read(IntSequence seq, int value);

    // disassembles: reads the bits from the decoder
    Address get(InstructionDecoder seq);

    int getWidth();

    int getBytes();

    int indexOf(OperandLike op);

    OperandLike cast(Class type);
}
