package unnamed;

/**
 * Operands laid out one after another: one instruction's field layout. The texts are built from
 * two orders of the operands with literal text around them: i/iDesc for the short text and j/jDesc
 * for the long one (desc[0] + operand[order[0]] + desc[1] + ... + desc[n]). Operands of width 0
 * (ConditionalOperand) take no bits and no value.
 */
public class OperandSequence implements OperandLike {
    public OperandSequence(Assembler lang, OperandLike[] operands, int[] i, String[] iDesc, int[] j, String[] jDesc) {
        owner = lang;
        this.operands = operands;
        shortOrder = i;
        shortText = iDesc;
        longOrder = j;
        longText = jDesc;
    }

    // machine code: the bits in memory order as hex digits
    public String formatFull(Address position, int instPosition, int instruction) {
        StringBuilder s = new StringBuilder();
        for (int k = 0; k < getWidth(); k += 4)
            s.append(Integer.toHexString(position.valueAt(instPosition + k, 4)));
        return s.toString();
    }

    public String formatShort(Address position, int instPosition, int instruction) {
        StringBuilder s = new StringBuilder(shortText[0]);
        for (int k = 0; k < shortOrder.length; k++) {
            OperandLike op = operands[shortOrder[k]];
            s.append(op.formatShort(position, instPosition + indexOf(op), instruction)).append(shortText[k + 1]);
        }
        return s.toString();
    }

    public String formatLong(Address position, int instPosition, int instruction) {
        StringBuilder s = new StringBuilder(longText[0]);
        for (int k = 0; k < longOrder.length; k++) {
            OperandLike op = operands[longOrder[k]];
            s.append(op.formatLong(position, instPosition + indexOf(op), instruction)).append(longText[k + 1]);
        }
        return s.toString();
    }

    public Address read(IntSequence seq, int value) {
        Address a = null;
        for (OperandLike op : operands)
            if (op.getWidth() > 0)
                a = a == null ? op.read(seq, value) : a.append(op.read(seq, value));
        return a;
    }

    public Address get(InstructionDecoder seq) {
        Address a = null;
        for (OperandLike op : operands)
            if (op.getWidth() > 0)
                a = a == null ? op.get(seq) : a.append(op.get(seq));
        return a;
    }

    public int getWidth() {
        int w = 0;
        for (OperandLike op : operands)
            w += op.getWidth();
        return w;
    }

    public int getBytes() {
        return getWidth() / 8;
    }

    // the bit offset of op: the widths before it
    public int indexOf(OperandLike op) {
        int offset = 0;
        for (OperandLike o : operands) {
            if (o == op)
                return offset;
            offset += o.getWidth();
        }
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
