/*
 * A program line holding raw data rather than an instruction, shown as a .byte, .word or .long
 * directive according to its width. Factories get the value either by decoding at the line's
 * address or by reading from a separate source address. The formatted field keeps the owner's last
 * symbol text for the value. followLabels and refreshText use it to report whether that text has
 * changed since the previous lookup.
 */
package unnamed;

public class DataLine
    extends ProgramLine
{
    String formatted = null;

    DataLine(Binary owner, int address, Address val, String label, String comment) {
        super(owner, address, val, label, comment);
    }

    /**
     * Decodes size times 8 bits from a fresh decoder positioned at addr.
     */
    public static DataLine create(Binary owner, int addr, int size, String label, String comment) {
        Address val = new InstructionDecoder(owner, addr).decodeAt(size*8);
        return new DataLine(owner, addr, val, label, comment);
    }

    /**
     * The value is read at source; its width in bits is size times 8. For example, size 4 yields a
     * 32-bit Address.
     */
    public static DataLine createWithSize(Binary owner, int addr, int source, int size, String label, String comment) {
        int val = owner.valueAt(source, size);
        return new DataLine(owner, addr, new Address(size*8, val), label, comment);
    }
    
    public static DataLine createWord(Binary owner, int addr, int source, String label, String comment) {
        return createWithSize(owner, addr, source, 4, label, comment);
    }

    public void copyFrom(ProgramLine o) {
        super.copyFrom(o);
        DataLine l = (DataLine)o;
        formatted = l.formatted;
    }
    
    /**
     * Widths other than 8, 16 and 32 bits fail the assertion, or return null when assertions are
     * off.
     */
    String formatData(Address v) {
        String data = null;
        if (v.getBits() == 8)
            data = String.format(".byte 0x%x", (int)v.getValue());
        else if (v.getBits() == 16)
            data = String.format(".word 0x%x", (int)v.getValue());
        else if (v.getBits() == 32)
            data = String.format(".long 0x%x", (int)v.getValue());
        else
            assert false;
        return data;
    }

    public String getDisplayText() {
        return formatData(instruction);
    }

    public String getDetailText() {
        return formatData(getOriginalInstruction());
    }
    
    public String getDescription() {
        // Pads the hex value to one digit per 4 bits; a 16-bit value 0x2a builds the format "%04x"
        // and so gives "002a".
        return String.format(String.format("%%0%dx", instruction.getBits()/4), instruction.getValue());
    }

    String lookupSymbol() {
        formatted = owner.formatter().format((int)instruction.getValue());
        return formatted;
    }

    /**
     * A null previous or current text counts as empty, and surrounding whitespace is ignored.
     * Because lookupSymbol stores the new text, a repeated call with no change returns false.
     */
    boolean followLabels() {
        String f = formatted != null ? formatted : "";
        String s = lookupSymbol();
        s = s != null ? s : "";
        return !f.trim().equals(s.trim());
    }

    boolean refreshText() {
        return followLabels();
    }
}
