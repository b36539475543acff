package unnamed;

/**
 * A cursor over the document's bytes at an address: reads instructions and data there, and
 * assembles text for that address.
 */
public class InstructionDecoder {
    final Binary owner;
    final int address;
    // bits read so far
    int position;

    public InstructionDecoder(Binary b, int address) {
        owner = b;
        this.address = address;
        position = 0;
    }

    /**
     * Assembles the text (an instruction or a .byte/.word/.long directive) at this address.
     */
    public Address assemble(String text) {
        return owner.getAssembler().assembleLine(text, address);
    }

    /**
     * Reads bits from this address. The text is the disassembly when an instruction of that
     * width starts here, else the data directive.
     */
    public Address decodeAt(int bits) {
        // This resets to bit 0, so the form reads from the first bit at this address.
        position = 0;
        Opcode op = owner.getAssembler().opcodeFor(owner.valueAt(address, 1));
        // It is only disassembled when the opcode's full width equals the requested bits;
        // otherwise the bits are read as data.
        if (op != null && op.form().getWidth() == bits) {
            Address a = op.form().get(this);
            return a.withText(op.form().formatLong(a, 0, address));
        }
        return read(bits);
    }

    /**
     * Reads the next width bits in memory order and advances.
     */
    public Address read(int width) {
        long stream = 0;
        for (int k = position; k < position + width; k++)
            stream = (stream << 1) | ((owner.valueAt(address + k / 8, 1) >> (7 - k % 8)) & 1);
        position += width;
        return Address.ofStream(width, stream);
    }
}
