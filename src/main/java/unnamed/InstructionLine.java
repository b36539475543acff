/*
 * A program line for one decoded instruction, holding its opcode and the text last produced for
 * display. Factories build a line in one of three ways: by decoding the bytes at an address, by
 * using the owner's default instruction, or by encoding operand values for an opcode number.
 * ofAddress and ofOpcodeBytes return null when no opcode matches. getDisplayText refreshes
 * cachedText on every call. followLabels compares the earlier text with a fresh one and writes the
 * earlier text back through the owner's assembler when they differ.
 */
package unnamed;

public class InstructionLine
    extends ProgramLine
{
    private Opcode opcode;
    private String cachedText;

    InstructionLine(Binary owner, Integer address, Opcode opcode, Address val, String label, String comment)
    {
        super(owner, address, val, label, comment);
        assert val != null;
        this.opcode = opcode;
        cachedText = null;
        // Fills cachedText so that the first followLabels or refreshText call has a text to
        // compare against.
        getDisplayText();
    }

    public static InstructionLine ofAddress(Binary owner, int addr, String label, String comment) {
        Opcode opcode = owner.findOpcode(addr);
        if (opcode != null) {
            // The opcode's form gives the instruction width in bits to decode.
            Address val = new InstructionDecoder(owner, addr).decodeAt(opcode.form().getWidth());
            return new InstructionLine(owner, addr, opcode, val, label, comment);
        }
        return null;
    }

    public void copyFrom(ProgramLine o) {
        super.copyFrom(o);
        InstructionLine l = (InstructionLine)o;
        this.opcode = l.opcode;
        cachedText = l.cachedText;
    }

    public static InstructionLine ofDefault(Binary owner, int addr, String label, String comment) {
        return new InstructionLine(owner, addr, owner.defaultOpcode(), owner.defaultInstruction(), label, comment);
    }
        
    public static InstructionLine ofOpcodeBytes(Binary owner, int addr, int opcode, int[] operands, String label, String comment) {
        Opcode opc = owner.opcodeFor(opcode);
        if (opc != null) {
            Address val = opc.encode(new IntSequence(operands), addr);
            return new InstructionLine(owner, addr, opc, val, label, comment);
        }
        else
            return null;
    }

    /**
     * The opcode is looked up again and the instruction re-decoded only when the base class
     * reports a change. When no opcode is found, the instruction keeps whatever the base class
     * set.
     */
    boolean updateInstruction() {
        boolean updated = super.updateInstruction();
        if (updated) {
            opcode = owner.findOpcode(address);
            if (opcode != null)
                instruction = new InstructionDecoder(owner, address).decodeAt(opcode.form().getWidth());
        }
        return updated;
    }

    /**
     * A failed assembly becomes an AssertionError, so callers must pass text the assembler
     * accepts; cachedText changes only on success.
     */
    private void assemble(String text) {
        try {
            owner.assembleInstruction(address, label, text, comment);
            cachedText = text;
        }
        catch (AssemblyException e) {
            throw new AssertionError(e);
        }
    }

    public String getDisplayText() {
        // Every call overwrites cachedText; with no opcode the text is empty.
        cachedText = opcode != null ? opcode.form().formatLong(instruction, 0, address) : "";
        return cachedText;
    }

    public String getDetailText() {
        // cachedText is left alone: it holds the shown text that followLabels compares against.
        return opcode != null ? opcode.form().formatLong(getOriginalInstruction(), 0, address) : "";
    }

    String getOperands() {
        return opcode != null ? opcode.form().formatShort(instruction, 0, address) : "";
    }

    public String getDescription() {
        // A line without an opcode is described as "?".
        return opcode != null ? opcode.form().formatFull(instruction, 0, address) : "?";
    }

    boolean followLabels() {
        String shown = cachedText;
        if (cachedText != null && !cachedText.equals(getDisplayText())) {
            // reassemble the text that was shown before it was regenerated
            assemble(shown);
            return true;
        }
        else
            return false;
    }

    /**
     * Same comparison as followLabels, but without reassembling. It still refreshes cachedText
     * through getDisplayText.
     */
    boolean refreshText() {
        if (cachedText != null && !cachedText.equals(getDisplayText())) {
            return true;
        }
        else
            return false;
    }
}
