package unnamed;

// an operand sequence that points a conditional operand at another operand of the sequence
public class OffsetResolver extends OperandSequence {
    /**
     * Position pos must hold a ConditionalOperand or the cast throws; curPos names the operand
     * whose sign it reads.
     */
    public OffsetResolver(Assembler lang, OperandLike[] operands, int[] i, String[] iDesc, int[] j, String[] jDesc, int pos, int curPos) {
        super(lang, operands, i, iDesc, j, jDesc);
        ((ConditionalOperand) this.operands[pos]).setPosition(indexOf(this.operands[curPos]), this.operands[curPos].getWidth());
    }
}
