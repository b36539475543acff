/*
 * Runs one instruction at a time through a chain of stage methods. decodeInstruction reads the
 * opcode byte and operand bytes at pc. loadOperands turns the opcode into source and destination
 * register numbers and reads those registers. computeAlu forms the result, flags and branch
 * condition, and readWriteMemory stores or loads memory. writeBackAndUpdate commits registers,
 * raises Stall, Trap or Halt, and picks the next address. The stages pass data through holder
 * objects (decoded, fetched, loaded, aluIn/aluOut, memIn/memOut, writeIn/writeOut,
 * flagsIn/flagsOut). A shared status code runs through them: 1 valid, 2 stall, 3 trap, 4 halt;
 * later stages skip their work unless it is 1.
 */
package unnamed;

public class InstructionHandler extends Stage {

    public InstructionHandler(String label, Context parent) {
        super(label, parent);
    }

    @Override
    protected void controlPipeline() {
        applyPipelineControl();
    }

    @Override
    protected void decodeInstruction() {
        try {
            // The byte at pc is split into nibbles: the high nibble selects the instruction and
            // the low nibble its variant. For example, byte 0x61 gives opcodeHigh 6 and opcodeLow
            // 1.
            decoded.opcodeHigh.set(memory.read(pc.value.get(), 1)[0].getUnsignedValue() >>> 4);
            decoded.opcodeLow.set(memory.read(pc.value.get(), 1)[0].getUnsignedValue() & 0xfL);
            // Only the high/low pairs listed below get status 1; every other pair gets 3, which
            // writeBackAndUpdate later raises as a Trap.
            switch (decoded.opcodeHigh.get()) {
                case 0x0:
                case 0x1:
                case 0x3:
                case 0x9:
                case 0xd:
                case 0xb:
                case 0xa:
                case 0x8:
                    switch (decoded.opcodeLow.get()) {
                        case 0x0:
                            decoded.status.set(1L);
                            break;
                        default:
                            decoded.status.set(3L);
                            break;
                    }
                    break;
                case 0x4:
                case 0x5:
                    switch (decoded.opcodeLow.get()) {
                        case 0x0:
                        case 0x1:
                        case 0x2:
                        case 0x4:
                            decoded.status.set(1L);
                            break;
                        default:
                            decoded.status.set(3L);
                            break;
                    }
                    break;
                case 0x6:
                case 0xc:
                    switch (decoded.opcodeLow.get()) {
                        case 0x0:
                        case 0x1:
                        case 0x2:
                        case 0x3:
                            decoded.status.set(1L);
                            break;
                        default:
                            decoded.status.set(3L);
                            break;
                    }
                    break;
                // High nibbles 7 and 2 accept low nibbles 0 to 6, one for each of the seven
                // condition tests in computeAlu.
                case 0x7:
                case 0x2:
                    switch (decoded.opcodeLow.get()) {
                        case 0x0:
                        case 0x1:
                        case 0x2:
                        case 0x3:
                        case 0x4:
                        case 0x5:
                        case 0x6:
                            decoded.status.set(1L);
                            break;
                        default:
                            decoded.status.set(3L);
                            break;
                    }
                    break;
                case 0xf:
                case 0xe:
                    switch (decoded.opcodeLow.get()) {
                        case 0x0:
                        case 0x1:
                            decoded.status.set(1L);
                            break;
                        default:
                            decoded.status.set(3L);
                            break;
                    }
                    break;
                default:
                    decoded.status.set(3L);
                    break;
            }

            // Only valid pairs go on to read dest, src, imm and nextPc; an invalid instruction
            // leaves them unset by this call.
            if (decoded.status.get() == 1) {
                switch (decoded.opcodeHigh.get()) {
                    case 0x0:
                        // High nibble 0 is valid but gets status 4, which writeBackAndUpdate
                        // raises as Halt. The switches below still run for it, giving src 15, imm
                        // 0 and nextPc pc+1.
                        decoded.dest.set(0xfL);
                        decoded.status.set(4L);
                        break;
                    case 0x6:
                    case 0xb:
                    case 0xa:
                    case 0x4:
                    case 0xf:
                    case 0x2:
                    case 0x5:
                        // For these opcodes the second byte holds two register numbers: dest in
                        // its high nibble and src in its low nibble. Byte 0x23 gives dest 2 and
                        // src 3; opcodes without that field get 15.
                        decoded.dest.set(memory.read(pc.value.get() + 1, 1)[0].getUnsignedValue() >>> 4);
                        break;
                    default:
                        decoded.dest.set(0xfL);
                        break;
                }
                switch (decoded.opcodeHigh.get()) {
                    case 0x6:
                    case 0x3:
                    case 0x2:
                    case 0x4:
                    case 0xc:
                    case 0xe:
                    case 0x5:
                        decoded.src.set(memory.read(pc.value.get() + 1, 1)[0].getUnsignedValue() & 0xfL);
                        break;
                    default:
                        decoded.src.set(0xfL);
                        break;
                }
                switch (decoded.opcodeHigh.get()) {
                    case 0x7:
                    case 0x8:
                        // The word comes right after the opcode byte for 7 and 8, which have no
                        // register byte, and after the register byte for 3, 4, 5, 0xc and 0xe.
                        decoded.imm.set(memory.readWord(pc.value.get() + 1));
                        break;
                    case 0x3:
                    case 0x4:
                    case 0x5:
                    case 0xc:
                    case 0xe:
                        decoded.imm.set(memory.readWord(pc.value.get() + 2));
                        break;
                    default:
                        decoded.imm.set(0L);
                        break;
                }
                // nextPc is pc plus the instruction length: 1 for the opcode alone and 2 with a
                // register byte. Lengths 5 and 6 add the word read above. Worked case: pc 0x100
                // with high nibble 3 gives nextPc 0x106.
                switch (decoded.opcodeHigh.get()) {
                    case 0x0:
                    case 0x1:
                    case 0x9:
                    case 0xd:
                        decoded.nextPc.set(pc.value.get() + 1);
                        break;
                    case 0x2:
                    case 0x6:
                    case 0xa:
                    case 0xb:
                    case 0xf:
                        decoded.nextPc.set(pc.value.get() + 2);
                        break;
                    case 0x7:
                    case 0x8:
                        decoded.nextPc.set(pc.value.get() + 5);
                        break;
                    case 0x3:
                    case 0x4:
                    case 0x5:
                    case 0xc:
                    case 0xe:
                        decoded.nextPc.set(pc.value.get() + 6);
                        break;
                    default:
                        // All sixteen high nibbles have a case above, so this line is not reached.
                        throw new AssertionError();
                }
            }
        } catch (Stall e) {
            // A Stall from any memory read overrides whatever status was set earlier in this call;
            // writeBackAndUpdate rethrows it as Stall.
            decoded.status.set(2L);
        }
    }

    @Override
    protected void loadOperands() {
        // These fields are copied before the status test, so an instruction that is not valid
        // still carries its status and nextPc forward.
        loaded.status.set(fetched.status.get());
        loaded.opcode.set(fetched.opcode.get());
        loaded.subOp.set(fetched.subOp.get());
        loaded.imm.set(fetched.imm.get());
        loaded.nextPc.set(fetched.nextPc.get());

        if (fetched.status.get() == 1) {

            // register number 15 means no register
            try {
                switch (fetched.opcode.get()) {
                    case 0x2:
                    case 0x6:
                    case 0x4:
                    case 0xa:
                    case 0xf:
                        // For these opcodes regA is the register number encoded in the
                        // instruction.
                        loaded.regA.set(fetched.operandA.get());
                        break;
                    case 0xd:
                        // Opcode 0xd reads register 5, the frame pointer.
                        loaded.regA.set(0x5L);
                        break;
                    case 0x9:
                    case 0xb:
                        // Opcodes 0x9 and 0xb read register 4 implicitly instead of an encoded
                        // register.
                        loaded.regA.set(0x4L);
                        break;
                    default:
                        loaded.regA.set(0xfL);
                        break;
                }
                // regB is the encoded register for 6, 4, 5, 0xc and 0xe. It is register 4 for the
                // opcodes whose ALU step moves register 4 by plus or minus 4.
                switch (fetched.opcode.get()) {
                    case 0x6:
                    case 0x4:
                    case 0x5:
                    case 0xc:
                    case 0xe:
                        loaded.regB.set(fetched.operandB.get());
                        break;
                    case 0xb:
                    case 0xa:
                    case 0x8:
                    case 0x9:
                    case 0xf:
                        loaded.regB.set(0x4L);
                        break;
                    case 0xd:
                        // Opcode 0xd takes register 5 as its second source; the ALU adds 4.
                        loaded.regB.set(0x5L);
                        break;
                    default:
                        loaded.regB.set(0xfL);
                        break;
                }
                // dstE names the register that receives the ALU result; opcodes 2, 3, 6 and 0xc
                // write to the encoded operandB register.
                switch (fetched.opcode.get()) {
                    case 0x2:
                    case 0x3:
                    case 0x6:
                    case 0xc:
                        loaded.dstE.set(fetched.operandB.get());
                        break;
                    case 0xa:
                    case 0xb:
                    case 0x8:
                    case 0x9:
                    case 0xd:
                    case 0xf:
                        // The adjusted register-4 value from the ALU (register 5 plus 4 for 0xd)
                        // is written back to register 4 for these opcodes.
                        loaded.dstE.set(0x4L);
                        break;
                    default:
                        loaded.dstE.set(0xfL);
                        break;
                }
                // dstM names the register that receives memValue from readWriteMemory: register 5
                // for 0xd, the encoded operandA register for 5 and 0xb.
                switch (fetched.opcode.get()) {
                    case 0xd:
                        loaded.dstM.set(0x5L);
                        break;
                    case 0x5:
                    case 0xb:
                        loaded.dstM.set(fetched.operandA.get());
                        break;
                    default:
                        loaded.dstM.set(0xfL);
                        break;
                }
                try {
                    // Register number 15 skips the read and gives 0. So opcode 3 enters the ALU
                    // with valueA and valueB both 0.
                    if (loaded.regA.get() != 0xf) {
                        loaded.valueA.set(registers.read(loaded.regA.get()));
                    } else {
                        loaded.valueA.set(0L);
                    }
                    if (loaded.regB.get() != 0xf) {
                        loaded.valueB.set(registers.read(loaded.regB.get()));
                    } else {
                        loaded.valueB.set(0L);
                    }
                } catch (MemoryFault e) {
                    // A MemoryFault from the register file becomes a Trap, caught just below, so
                    // this stage records status 3 rather than throwing out.
                    throw new Trap(this, e);
                }
            } catch (Trap e) {
                loaded.status.set(3L);
            }
        }
        // Any status other than 1 (stall, trap or halt) resets all four register numbers to 15.
        // This makes writeBackAndUpdate skip both register writes for such an instruction.
        if (loaded.status.get() != 1) {
            loaded.regA.set(0xfL);
            loaded.regB.set(0xfL);
            loaded.dstE.set(0xfL);
            loaded.dstM.set(0xfL);
        }
    }

    @Override
    protected void computeAlu() {
        aluOut.status.set(aluIn.status.get());
        aluOut.opcode.set(aluIn.opcode.get());
        aluOut.subOp.set(aluIn.subOp.get());
        aluOut.imm.set(aluIn.imm.get());
        aluOut.valueA.set(aluIn.valueA.get());
        aluOut.dstE.set(aluIn.dstE.get());
        aluOut.dstM.set(aluIn.dstM.get());
        aluOut.nextPc.set(aluIn.nextPc.get());

        if (aluIn.status.get() == 1) {

            // operandA is -4 or +4 for opcodes that adjust register 4 (or register 5 for 0xd), imm
            // for the immediate and address forms, and valueA for 2 and 6. Opcodes 0, 1 and 7
            // leave it 0. Example: opcode 0x8 with register 4 holding 0x1000 gives result 0xffc.
            int operandA = 0;
            switch (aluIn.opcode.get()) {
                case 0x8:
                case 0xf:
                case 0xa:
                    operandA = -4;
                    break;
                case 0xb:
                case 0x9:
                case 0xd:
                    operandA = 4;
                    break;
                case 0x4:
                case 0x5:
                case 0x3:
                case 0xe:
                case 0xc:
                    operandA = aluIn.imm.get();
                    break;
                case 0x2:
                case 0x6:
                    operandA = aluIn.valueA.get();
                    break;
            }
            // For opcodes 2, 3 and 7 operandB stays 0, so the add returns operandA unchanged; for
            // example, opcode 3 passes imm straight to dstE.
            int operandB = 0;
            switch (aluIn.opcode.get()) {
                case 0xf:
                case 0xa:
                case 0x9:
                case 0xb:
                case 0xd:
                case 0x4:
                case 0x5:
                case 0x6:
                case 0x8:
                case 0xc:
                case 0xe:
                    operandB = aluIn.valueB.get();
                    break;
            }
            // Only 6 and 0xc set flags; they use subOp directly as aluOp (0 add, 1 subtract, 2
            // and, 3 xor). Every other opcode adds with aluOp 0 and keeps the old flags.
            boolean updateFlags = false;
            int aluOp = 0;
            switch (aluIn.opcode.get()) {
                case 0xc:
                case 0x6:
                    updateFlags = true;
                    aluOp = aluIn.subOp.get();
                    break;
                case 0x5:
                case 0x4:
                    updateFlags = false;
                    // For 4 and 5 the subOp selects a scaled address; decode accepts only 0, 1, 2
                    // and 4 here. Example: subOp 2, imm 8, valueB 0x10 gives 0x10*2+8 = 0x28.
                    switch (aluIn.subOp.get()) {
                        case 0:
                        case 1:
                            aluOp = 0; // add
                            break;
                        case 2:
                            aluOp = 4; // operandB * 2 + operandA
                            break;
                        case 4:
                            aluOp = 5; // operandB * 4 + operandA
                            break;
                    }
                    break;
            }
            boolean overflow = false;
            switch (aluOp) {
                case 0:
                    aluOut.result.set(operandB + operandA);
                    // Signed overflow on addition: both operands have the same sign and the
                    // result's sign differs from operandB's.
                    overflow = (operandB < 0) == (operandA < 0) && (aluOut.result.get() < 0) != (operandB < 0);
                    break;
                case 1:
                    aluOut.result.set(operandB - operandA);
                    // Subtraction computes operandB minus operandA, so overflow needs operands of
                    // different signs and a result whose sign differs from operandB's.
                    overflow = (operandB < 0) != (operandA < 0) && (aluOut.result.get() < 0) != (operandB < 0);
                    break;
                case 4:
                    aluOut.result.set((operandB << 1) + operandA);
                    overflow = (operandB < 0) == (operandA < 0) && (aluOut.result.get() < 0) != (operandB < 0);
                    break;
                case 3:
                    aluOut.result.set(operandB ^ operandA);
                    overflow = false;
                    break;
                case 2:
                    aluOut.result.set(operandB & operandA);
                    overflow = false;
                    break;
                case 5:
                    aluOut.result.set((operandB << 2) + operandA);
                    overflow = (operandB < 0) == (operandA < 0) && (aluOut.result.get() < 0) != (operandB < 0);
                    break;
            }

            // condition codes: bit 8 zero, bit 4 negative, bit 0 overflow
            if (updateFlags) {
                // Example: a result of 0 gives flags 0x100, and a negative result without overflow
                // gives 0x010.
                flagsOut.value.set(((aluOut.result.get() == 0 ? 1 : 0) << 8) | ((aluOut.result.get() < 0 ? 1 : 0) << 4) | ((overflow ? 1 : 0) << 0));
            } else {
                // Passing flagsIn through means a later conditional opcode sees the flags from the
                // most recent 6 or 0xc.
                flagsOut.value.set(flagsIn.value.get());
            }

            // The condition defaults to true, so for every opcode except 2 and 7 the dstE write in
            // writeBackAndUpdate always happens.
            boolean condition = true;
            // Opcodes 2 and 7 test flagsIn with the subOp: 0 always, 1 signed less-or-equal, 2
            // less, 3 equal, 4 not equal, 5 greater-or-equal, 6 greater. For 2 a false result
            // suppresses the register write; for 7 it decides the branch in chooseNextPc.
            switch (aluIn.opcode.get()) {
                case 0x2:
                    boolean zf = (flagsIn.value.get() & (1 << 8)) != 0;
                    boolean nf = (flagsIn.value.get() & (1 << 4)) != 0;
                    boolean vf = (flagsIn.value.get() & (1 << 0)) != 0;
                    switch (aluIn.subOp.get()) {
                        case 0:
                            condition = true;
                            break;
                        case 4:
                            condition = !(zf);
                            break;
                        case 1:
                            condition = nf ^ vf | zf;
                            break;
                        case 2:
                            condition = nf ^ vf;
                            break;
                        case 3:
                            condition = zf;
                            break;
                        case 5:
                            condition = !(nf ^ vf);
                            break;
                        case 6:
                            condition = !(nf ^ vf) & !(zf);
                            break;
                        default:
                            // Decode accepts only low nibbles 0 to 6 with high nibble 2 or 7.
                            throw new AssertionError();
                    }
                    break;
                case 0x7:
                    boolean zf1 = (flagsIn.value.get() & (1 << 8)) != 0;
                    boolean nf1 = (flagsIn.value.get() & (1 << 4)) != 0;
                    boolean vf1 = (flagsIn.value.get() & (1 << 0)) != 0;
                    switch (aluIn.subOp.get()) {
                        case 0:
                            condition = true;
                            break;
                        case 4:
                            condition = !(zf1);
                            break;
                        case 1:
                            condition = nf1 ^ vf1 | zf1;
                            break;
                        case 2:
                            condition = nf1 ^ vf1;
                            break;
                        case 3:
                            condition = zf1;
                            break;
                        case 5:
                            condition = !(nf1 ^ vf1);
                            break;
                        case 6:
                            condition = !(nf1 ^ vf1) & !(zf1);
                            break;
                        default:
                            throw new AssertionError();
                    }
                    break;
            }
            aluOut.condition.set(condition ? 1 : 0);
        } else {
            // An instruction that is not valid carries condition 0, which also blocks its dstE
            // write.
            aluOut.condition.set(0L);
        }
    }

    @Override
    protected void readWriteMemory() {
        // Status is not copied here but set at the end, so a Stall during the access can replace
        // it.
        memOut.opcode.set(memIn.opcode.get());
        memOut.subOp.set(memIn.subOp.get());
        memOut.condition.set(memIn.condition.get());
        memOut.result.set(memIn.result.get());
        memOut.dstE.set(memIn.dstE.get());
        memOut.dstM.set(memIn.dstM.get());
        if (memIn.status.get() == 1) {
            try {
                // Opcodes 4 and 0xa store valueA at the ALU address. Opcodes 8 and 0xf store
                // nextPc at register 4 minus 4, the address the ALU computed.
                switch (memIn.opcode.get()) {
                    case 0x4:
                    case 0xa:
                        memory.write(memIn.result.get(), memIn.valueA.get());
                        break;
                    case 0x8:
                    case 0xf:
                        memory.write(memIn.result.get(), memIn.nextPc.get());
                        break;
                }
                switch (memIn.opcode.get()) {
                    case 0x5:
                        // Opcode 5 loads from the ALU address, imm plus valueB scaled by the
                        // subOp.
                        memOut.memValue.set(memory.read(memIn.result.get()));
                        break;
                    case 0x9:
                    case 0xb:
                    case 0xd:
                        // These opcodes read memory at the unadjusted register value in valueA
                        // (register 4, or 5 for 0xd), not at the ALU result.
                        memOut.memValue.set(memory.read(memIn.valueA.get()));
                        break;
                    case 0xe:
                        switch (memIn.subOp.get()) {
                            case 0:
                                // subOp 0 of 0xe and 0xf touches no memory. It forwards a value so
                                // that chooseNextPc can use it directly.
                                memOut.memValue.set(memIn.result.get());
                                break;
                            case 1:
                                // With subOp 1 the word at the ALU address is loaded; chooseNextPc
                                // uses it as the next address.
                                memOut.memValue.set(memory.read(memIn.result.get()));
                                break;
                        }
                        break;
                    case 0xf:
                        switch (memIn.subOp.get()) {
                            case 0:
                                memOut.memValue.set(memIn.valueA.get());
                                break;
                            case 1:
                                memOut.memValue.set(memory.read(memIn.valueA.get()));
                                break;
                        }
                        break;
                }

                memOut.status.set(memIn.status.get());
            } catch (Stall e) {
                // A Stall from either the store or the load sets status 2 in place of the copied
                // status.
                memOut.status.set(2L);
            }
        } else {
            memOut.status.set(memIn.status.get());
        }
    }

    @Override
    protected void writeBackAndUpdate() throws Stall, Trap, Halt {
        if (writeIn.status.get() == 1) {
            try {
                try {
                    // The dstE write also needs condition 1, so opcode 2 with a false condition
                    // leaves its destination register unchanged.
                    if (writeIn.dstE.get() != 15 && writeIn.condition.get() == 1) {
                        registers.write(writeIn.dstE.get(), writeIn.result.get());
                    }
                    // dstM is written after dstE, so when both name the same register the loaded
                    // value remains. For example, 0xb with operandA 4 leaves register 4 holding
                    // the loaded word, not the incremented value.
                    if (writeIn.dstM.get() != 15) {
                        registers.write(writeIn.dstM.get(), writeIn.memValue.get());
                    }
                    writeOut.status.set(writeIn.status.get());
                } catch (MemoryFault e) {
                    // A register-file MemoryFault is turned into a Trap and then into status 3,
                    // which the checks below raise again.
                    throw new Trap(this, e);
                }
            } catch (Trap e) {
                writeOut.status.set(3L);
            }
        } else {
            writeOut.status.set(writeIn.status.get());
        }

        // Stall, trap and halt statuses each throw here, before chooseNextPc, so no new address is
        // chosen for those instructions.
        if (writeOut.status.get() == 2) {
            throw new Stall();
        }
        if (writeOut.status.get() == 3) {
            throw new Trap(this);
        }
        if (writeOut.status.get() == 4) {
            throw new Halt(this);
        }

        if (writeIn.status.get() == 1) {
            chooseNextPc();
        }
    }

    // Chooses the next program counter value.
    private void chooseNextPc() {
        // The target comes from the opcode. For 0xe: subOp 0 takes the ALU result, subOp 1 the
        // loaded word. For 0xf: subOp 0 takes register valueA, subOp 1 the word at that address. 9
        // takes the word read at register 4, 8 takes imm, and 7 takes imm only when the condition
        // held. All others take nextPc; opcode 7 with a false condition at pc 0x100 gives 0x105.
        switch (aluIn.opcode.get()) {
            case 0xe:
                switch (aluIn.subOp.get()) {
                    case 0:
                        writeOut.value.set(memIn.result.get());
                        break;
                    case 1:
                        writeOut.value.set(writeIn.memValue.get());
                        break;
                }
                break;
            case 0xf:
                switch (aluIn.subOp.get()) {
                    case 0:
                        writeOut.value.set(aluIn.valueA.get());
                        break;
                    case 1:
                        writeOut.value.set(writeIn.memValue.get());
                        break;
                }
                break;
            case 0x9:
                writeOut.value.set(writeIn.memValue.get());
                break;
            case 0x8:
                writeOut.value.set(aluIn.imm.get());
                break;
            case 0x7:
                if (memIn.condition.get() == 1) {
                    writeOut.value.set(aluIn.imm.get());
                } else {
                    writeOut.value.set(aluIn.nextPc.get());
                }
                break;
            default:
                writeOut.value.set(aluIn.nextPc.get());
                break;
        }
    }
}
