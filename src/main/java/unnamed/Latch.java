package unnamed;

/**
 *  The fields InstructionHandler passes from one phase to the next. The decode names are aliases:
 *  opcodeHigh = opcode, opcodeLow = subOp, dest = operandA (rA), src = operandB (rB).
 */
public class Latch
{
	public final Signal status = new Signal(), opcode = new Signal(), subOp = new Signal(),
		operandA = new Signal(), operandB = new Signal(), imm = new Signal(), nextPc = new Signal(),
		regA = new Signal(), regB = new Signal(), dstE = new Signal(), dstM = new Signal(),
		valueA = new Signal(), valueB = new Signal(), result = new Signal(),
		condition = new Signal(), memValue = new Signal(), value = new Signal();

	/**
	 * The aliases are the same Signal objects, so writing opcodeHigh also changes opcode.
	 */
	public final Signal opcodeHigh = opcode, opcodeLow = subOp, dest = operandA, src = operandB;

	private Signal[] all()
	{
		// Both latches list their fields in this order, so copyFrom pairs them by index; the
		// aliases are left out because they share objects.
		return new Signal[] {status, opcode, subOp, operandA, operandB, imm, nextPc, regA, regB,
			dstE, dstM, valueA, valueB, result, condition, memValue, value};
	}

	public void copyFrom(Latch other)
	{
		Signal[] to = all(), from = other.all();
		for (int k = 0; k < to.length; k++)
			to[k].set(from[k].get());
	}
}
