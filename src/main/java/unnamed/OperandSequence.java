package unnamed;

/**
 * Operands laid out one after another: one instruction's field layout. The texts are built from
 * two orders of the operands with literal text around them: shortOrder/shortText for the short
 * text and longOrder/longText for the long one (text[0] + operand[order[0]] + text[1] + ... +
 * text[n]). Operands of width 0 (ConditionalOperand) take no bits and no value.
 */
public class OperandSequence implements OperandLike {
    public OperandSequence(Assembler lang, OperandLike[] operands, int[] shortOrder, String[] shortText, int[] longOrder, String[] longText) {
        owner = lang;
        this.operands = operands;
        this.shortOrder = shortOrder;
        this.shortText = shortText;
        this.longOrder = longOrder;
        this.longText = longText;
    }

    // machine code: the bits in memory order as hex digits
    public String formatFull(Address instruction, int bitOffset, int address) {
        StringBuilder s = new StringBuilder();
        // There is one hex digit per four bits, so the width is taken as a multiple of 4; e.g. 16
        // bits of 0x6012 give "6012".
        for (int k = 0; k < getWidth(); k += 4)
            s.append(Integer.toHexString(instruction.valueAt(bitOffset + k, 4)));
        return s.toString();
    }

    public String formatShort(Address instruction, int bitOffset, int address) {
        StringBuilder s = new StringBuilder(shortText[0]);
        // shortText must hold one more entry than shortOrder, and the same goes for longText and
        // longOrder.
        for (int k = 0; k < shortOrder.length; k++) {
            OperandLike op = operands[shortOrder[k]];
            // Each operand formats at its own bit offset: the sequence's offset plus its place in
            // the layout.
            s.append(op.formatShort(instruction, bitOffset + indexOf(op), address)).append(shortText[k + 1]);
        }
        return s.toString();
    }

    public String formatLong(Address instruction, int bitOffset, int address) {
        StringBuilder s = new StringBuilder(longText[0]);
        for (int k = 0; k < longOrder.length; k++) {
            OperandLike op = operands[longOrder[k]];
            s.append(op.formatLong(instruction, bitOffset + indexOf(op), address)).append(longText[k + 1]);
        }
        return s.toString();
    }

    public Address read(IntSequence seq, int address) {
        Address a = null;
        // Width-0 operands are skipped, so they take no value from seq; a layout of only such
        // operands gives null.
        for (OperandLike op : operands)
            if (op.getWidth() > 0)
                a = a == null ? op.read(seq, address) : a.append(op.read(seq, address));
        return a;
    }

    public Address get(InstructionDecoder decoder) {
        Address a = null;
        for (OperandLike op : operands)
            if (op.getWidth() > 0)
                a = a == null ? op.get(decoder) : a.append(op.get(decoder));
        return a;
    }

    public int getWidth() {
        int w = 0;
        for (OperandLike op : operands)
            w += op.getWidth();
        return w;
    }

    public int getBytes() {
        // This is integer division; e.g. a width of 80 gives 10 bytes.
        return getWidth() / 8;
    }

    // the bit offset of op: the widths before it
    public int indexOf(OperandLike op) {
        int offset = 0;
        for (OperandLike o : operands) {
            // Operands match by identity, so two equal operand objects in one layout both resolve
            // to the first one's offset.
            if (o == op)
                return offset;
            offset += o.getWidth();
        }
        // The sequence itself sits at offset 0.
        return op == this ? 0 : -1;
    }

    public OperandLike cast(Class type) {
        return type.isInstance(this) ? this : null;
    }

    final Assembler owner;
    OperandLike[] operands;
    int[] shortOrder;
    String[] shortText;
    int[] longOrder;
    String[] longText;
}
