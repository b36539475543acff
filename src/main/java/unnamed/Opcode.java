package unnamed;

/**
 * One instruction of the set: its first byte (icode:ifun), mnemonic and field layout.
 */
public class Opcode {
    Opcode(int code, String mnemonic, OperandLike form, int[] fixed, int[] syntax, int[] sources, String usage) {
        this.code = code;
        this.mnemonic = mnemonic;
        this.form = form;
        this.fixed = fixed;
        this.syntax = syntax;
        this.sources = sources;
        this.usage = usage;
    }

    /**
     * The layout of the whole instruction, an OperandSequence.
     */
    public OperandLike form() {
        return form;
    }

    /**
     * Encodes the instruction at address; values holds the variable fields in bit order (rA, rB,
     * immediate), the fixed ones (icode, ifun, F nibbles) are filled in here.
     */
    public Address encode(IntSequence values, int address) {
        // fixed has one entry per field, so all ends up holding every field's value in bit order.
        int[] all = new int[fixed.length];
        for (int k = 0; k < fixed.length; k++)
            all[k] = fixed[k] >= 0 ? fixed[k] : values.next();
        // The layout encodes the filled fields, and then the long text is attached.
        Address a = form.read(new IntSequence(all), address);
        return a.withText(form.formatLong(a, 0, address));
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public int getCode() {
        return code;
    }

    public int getSize() {
        // The size in bytes comes from the layout's width.
        return form.getBytes();
    }

    @Override
    public String toString() {
        return mnemonic + " " + usage;
    }

    final int code;
    final String mnemonic;
    final OperandLike form;
    // per field of nonzero width, in bit order: its constant, or -1 for a variable field
    final int[] fixed;
    // operand kinds in source order (Assembler.REG ...)
    final int[] syntax;
    // per variable field: source operand * 2 + (0 value, 1 register)
    final int[] sources;
    // operand syntax, for error messages
    final String usage;
}
