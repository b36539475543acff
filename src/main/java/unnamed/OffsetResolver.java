package unnamed;

// an operand sequence that points a conditional operand at another operand of the sequence
public class OffsetResolver extends OperandSequence {
    /**
     * Position conditionalIndex must hold a ConditionalOperand or the cast throws; controlIndex
     * names the operand whose sign it reads.
     */
    public OffsetResolver(Assembler lang, OperandLike[] operands, int[] shortOrder, String[] shortText, int[] longOrder, String[] longText, int conditionalIndex, int controlIndex) {
        super(lang, operands, shortOrder, shortText, longOrder, longText);
        ((ConditionalOperand) this.operands[conditionalIndex]).setPosition(indexOf(this.operands[controlIndex]), this.operands[controlIndex].getWidth());
    }
}
