/*
 * Interprets one instruction at a time directly against memory and the register file. execute
 * decodes the opcode and function nibbles at the PC, reads the optional register byte and
 * immediate, performs the operation and publishes the next PC on pcOutputs. Arithmetic goes
 * through alu, which writes the condition codes to statusOutputs, while conditional moves and
 * jumps test codes read from statusInputs through evaluateCondition. Register 4 is the stack
 * register for call, ret, push, pop and leave. The prepare, compute, commit and reset hooks are
 * empty, and cycle calls step.
 */
package unnamed;

import lombok.SneakyThrows;

public class ExecuteStage		extends CombinationalStage
{
	public ExecuteStage(String name, Memory memory)
	{
		super(name, memory);
	}

	@Override
	protected void cycle()
	{
		step();
	}

	@Override
	protected void prepare() { }

	@Override
	protected void compute() { }

	@Override
	protected void commit() { }

	@Override
	protected void reset() { }

    // condition code bits: 0x100 zero, 0x10 sign, 0x1 overflow
    @SneakyThrows
    private boolean evaluateCondition(int c)
    {
        // After a subtraction b - a, s ^ o is true exactly when b < a as signed ints; for b =
        // Integer.MIN_VALUE and a = 1 the result wraps to Integer.MAX_VALUE, so s is false but o
        // is true and s ^ o still reports less.
        final boolean z = (statusInputs.cc.getValue() & 0x100) != 0x0;
        final boolean s = (statusInputs.cc.getValue() & 0x10) != 0x0;
        final boolean o = (statusInputs.cc.getValue() & 0x1) != 0x0;

        // Codes 0 to 6 mean always, less-or-equal, less, equal, not equal, greater-or-equal and
        // greater; any other code throws IllegalInstructionException.
        switch (c)
        {
            case 0:
                return true;
            case 1:
                return (s ^ o) | z;
            case 2:
                return s ^ o;
            case 3:
                return z;
            case 4:
                return !z;
            case 5:
                return !(s ^ o);
            case 6:
                return !(s ^ o) & !z;
            default:
                throw new IllegalInstructionException(this);
        }
    }


    @SneakyThrows
    private int alu(int f, int a, int b)
    {
        int r = 0;
        boolean ov = false;
        switch (f)
        {
            case 0: // add
                int sa, sb, sr;
                r = b + a;
                sa = a < 0 ? 1 : 0;
                sb = b < 0 ? 1 : 0;
                sr = r < 0 ? 1 : 0;
                // Addition overflows when both operands share a sign and the result's sign
                // differs: 0x40000000 + 0x40000000 comes out negative, so ov is set.
                ov = sa == sb ? sr != (a < 0 ? 1 : 0) : false;
                break;

            case 1: // sub: r = b - a
                int sa2, sb2, sr2;
                r = b - a;
                sa2 = a < 0 ? 1 : 0;
                sb2 = b < 0 ? 1 : 0;
                sr2 = r < 0 ? 1 : 0;
                // Subtraction overflows only when the operands' signs differ and the result's sign
                // differs from b's.
                ov = sa2 != sb2 ? sr2 != sb2 : false;
                break;

            case 2: // and
                r = b & a;
                break;

            case 3: // xor
                r = b ^ a;
                break;

            default:
                throw new IllegalInstructionException(this);
        }
        // Every result replaces all three flags: r = 0 gives 0x100, a negative r without overflow
        // gives 0x10, and and or xor always clear overflow.
        statusOutputs.cc.setValue((r == 0 ? 0x100 : 0) | (r < 0 ? 0x10 : 0) | (ov ? 0x1
                : 0));
        return r;
    }

    //
    // execute one instruction
    //
    @Override
    @SneakyThrows
    protected void execute()
    {
        // program counter
        final int ptr = instructionInputs.PC.getValue();
        // The opcode byte splits into icode in the high nibble and ifun in the low nibble, so 0x61
        // gives icode 6 and ifun 1, a subtraction.
        final int icode = (int)memory.read(ptr, 1)[0].getUnsignedValue() >>> 4;
        final int ifun = (int)memory.read(ptr, 1)[0].getUnsignedValue() & 0xf;

        // registers
        int ra = 0, rb = 0;

        // halt, nop, ret and leave have no register byte
        final boolean register =
            icode != 0 &&
            icode != 1 &&
            icode != 9 &&
            icode != 13;
        // The byte after the opcode gives ra in the high nibble and rb in the low nibble; for jump
        // and call that byte is also the first immediate byte, and ra and rb go unused.
        if (register)
        {
        ra = (int)memory.read(ptr + 1, 1)[0].getUnsignedValue() >>> 4;
        rb = (int)memory.read(ptr + 1, 1)[0].getUnsignedValue() & 0xf;
        }

        // values
        int valC = 0;
        // Default length: 1 byte for nop and leave and 2 for register forms. Halt also gets 2, but
        // it throws before valP is used.
        int valP = icode == 1 || icode == 13 ? (ptr + 1) : (ptr + 2);

        // immediates
        final boolean registerImmediate =
            icode == 3 ||
            icode == 4 ||
            icode == 5 ||
            icode == 12 ||
            icode == 14;
        final boolean immediate =
            icode == 7 ||
            icode == 8;

        // Register-plus-immediate forms are six bytes long with the immediate at ptr + 2; jump and
        // call are five bytes long with it at ptr + 1.
        if (registerImmediate)
        {
        valP = ptr + 6;
        valC = memory.readImmediate(ptr + 2);
        }
        else if (immediate)
        {
        valP = ptr + 5;
        valC = memory.readImmediate(ptr + 1);
        }

        // interpret instruction
        try
        {
            switch (icode)
            {
                case 0: // halt
                    if (ifun != 0)
                        throw new IllegalInstructionException(this);
                    throw new HaltException(this);

                case 1: // nop
                    if (ifun != 0)
                        throw new IllegalInstructionException(this);
                    break; // valP = ptr + 1

                case 2: // conditional register move
                {
                    if (!evaluateCondition(ifun))
                        break;
                    registers.write(rb, registers.read(ra));
                    break;
                }

                case 3: // immediate to register
                    // The ra field must be 15, so only rb names a register.
                    if (ifun != 0 || ra != 15)
                        throw new IllegalInstructionException(this);
                    registers.write(rb, valC);
                    break;

                case 4: // register to memory
                    if (ifun != 0)
                        throw new IllegalInstructionException(this);
                    // The effective address is rb plus the displacement valC, here and in the load
                    // below.
                    memory.writeWord(registers.read(rb) + valC, registers.read(ra));
                    break;

                case 5: // memory to register
                    if (ifun != 0)
                        throw new IllegalInstructionException(this);
                    registers.write(ra, memory.readWord(registers.read(rb) + valC));
                    break;

                case 6: // register operation
                    // The result goes to rb and rb is the second operand, so subtraction computes
                    // rb - ra.
                    registers.write(rb, alu(ifun, registers.read(ra), registers.read(rb)));
                    break;

                case 7: // jump
                    // A false condition leaves valP at ptr + 5, the next instruction.
                    if (evaluateCondition(ifun))
                        valP = valC;
                    break;

                case 8: // call
                    // The return address ptr + 5 is stored just below register 4 before register 4
                    // is lowered by 4.
                    memory.writeWord(registers.read(4) - 4, valP);
                    registers.write(4, registers.read(4) - 4);
                    valP = valC;
                    break;

                case 9: // ret
                    if (ifun != 0)
                        throw new IllegalInstructionException(this);
                    valP = memory.readWord(registers.read(4));
                    registers.write(4, registers.read(4) + 4);
                    break;

                case 10: // push
                    if (ifun != 0)
                        throw new IllegalInstructionException(this);
                    // Memory is written before register 4 changes, so pushing register 4 stores
                    // its old value.
                    memory.writeWord(registers.read(4) - 4, registers.read(ra));
                    registers.write(4, registers.read(4) - 4);
                    break;

                case 11: // pop
                    if (ifun != 0)
                        throw new IllegalInstructionException(this);
                    // The popped value is written last, so popl %esp keeps it.
                    final int popped = memory.readWord(registers.read(4));
                    registers.write(4, registers.read(4) + 4);
                    registers.write(ra, popped);
                    break;

                case 12: // immediate operation
                    registers.write(rb, alu(ifun, valC, registers.read(rb)));
                    break;

                case 13: // leave
                    if (ifun != 0)
                        throw new IllegalInstructionException(this);
                    // Register 4 is set from the old register 5 before register 5 is reloaded from
                    // the word that old value points to.
                    registers.write(4, registers.read(5) + 4);
                    registers.write(5, memory.readWord(registers.read(5)));
                    break;

                case 14: // indirect jump
                    // Any ifun other than 0 or 1 leaves valP at ptr + 6.
                    switch (ifun)
                    {
                        case 0:
                            valP = registers.read(rb) + valC;
                            break;

                        case 1:
                            valP = memory.readWord(registers.read(rb) + valC);
                            break;
                    }
                    break;

                case 15: // indirect call
                    // Pushes ptr + 2 as the return address; when ra is 4, the target is read after
                    // register 4 has been lowered.
                    memory.writeWord(registers.read(4) - 4, valP);
                    registers.write(4, registers.read(4) - 4);
                    switch (ifun)
                    {
                        case 0:
                            valP = registers.read(ra);
                            break;

                        case 1:
                            valP = memory.readWord(registers.read(ra));
                            break;
                    }
                    break;

                default:
                    throw new IllegalInstructionException(this);
            }
        }
        catch (StageFault u)
        {
            // Any StageFault raised by the instruction is reported as an
            // IllegalInstructionException, so the PC output is not updated.
            throw new IllegalInstructionException(this);
        }

        // Reached only when nothing was thrown; halt always throws, so it never advances the PC.
        pcOutputs.PC.setValue(valP);
    }
}
