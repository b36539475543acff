package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;

/**
 * The instruction set: the opcode table built from what the two CPUs execute, the register names,
 * and the assembler of whole sources and single lines.
 *
 * Byte 0 is icode:ifun; a register byte holds rA:rB (15 = none, written F); immediates (V, D,
 * Dest) are 4 bytes little-endian. Lengths are 1, 2, 5 or 6 bytes.
 */
public class Assembler {
    /**
     * The index is the register number held in a register nibble; register() returns -1 for any
     * other name.
     */
    public static final String[] REGISTERS = { "%eax", "%ecx", "%edx", "%ebx", "%esp", "%ebp", "%esi", "%edi" };

    // operand kinds as the parser reports them
    static final int REG = 0, IMM = 1, VAL = 2, MEM = 3, STAR_REG = 4, STAR_MEM = 5, STAR_IND = 6;

    // instruction forms
    private static final int NONE = 0, RR = 1, IRV = 2, IRS = 3, RM = 4, MR = 5, DEST = 6, R = 7, JM = 8, JI = 9, CR = 10, CI = 11;

    /**
     * The index is the ifun of the moves and jumps. The empty entry at 0 gives the unconditional
     * rrmovl and jmp.
     */
    private static final String[] CONDITIONS = { "", "le", "l", "e", "ne", "ge", "g" };
    private static final String[] OPERATIONS = { "add", "sub", "and", "xor" };

    /**
     * Address to label name, used to show operands by name; may be null.
     */
    public Map<Integer, String> labels;

    /**
     * Label name to address for single-line assembly; null when there are no labels.
     */
    public Function<String, Integer> symbols;

    private final Opcode[] byCode = new Opcode[256];
    /**
     * A mnemonic can have several forms (jmp at 0x70, 0xe0 and 0xe1; call at 0x80, 0xf0 and 0xf1).
     * Each list keeps the order of add, which is the order encode tries them in.
     */
    private final Map<String, List<Opcode>> byName = new HashMap<String, List<Opcode>>();
    // register numbers shown by name: a LabelOperand over this table
    private final Assembler registerNames;

    public Assembler() {
        // This must be built before the add calls below, because every form's register operands
        // show their numbers through it.
        registerNames = new Assembler(REGISTERS);
        // Codes 0x20 to 0x26 are the moves and 0x70 to 0x76 the jumps; ifun is the condition
        // index.
        for (int c = 0; c < CONDITIONS.length; c++) {
            add(0x20 + c, c == 0 ? "rrmovl" : "cmov" + CONDITIONS[c], RR);
            add(0x70 + c, c == 0 ? "jmp" : "j" + CONDITIONS[c], DEST);
        }
        for (int f = 0; f < OPERATIONS.length; f++) {
            add(0x60 + f, OPERATIONS[f] + "l", RR);
            add(0xc0 + f, "i" + OPERATIONS[f] + "l", IRS);
        }
        add(0x00, "halt", NONE);
        add(0x10, "nop", NONE);
        add(0x30, "irmovl", IRV);
        add(0x40, "rmmovl", RM);
        add(0x50, "mrmovl", MR);
        add(0x80, "call", DEST);
        add(0x90, "ret", NONE);
        add(0xa0, "pushl", R);
        add(0xb0, "popl", R);
        add(0xd0, "leave", NONE);
        // The operand kind alone tells these forms apart from the Dest forms at 0x70 and 0x80.
        add(0xe0, "jmp", JM);
        add(0xe1, "jmp", JI);
        add(0xf0, "call", CR);
        add(0xf1, "call", CI);
    }

    /**
     * This builds only a name table, with no opcodes: labels maps each index of names to its
     * entry, so a LabelOperand over it shows register numbers as names.
     */
    private Assembler(String[] names) {
        registerNames = null;
        labels = new HashMap<Integer, String>();
        for (int r = 0; r < names.length; r++)
            labels.put(r, names[r]);
    }

    /**
     * ops lists the fields in byte order. fixed holds each field's constant, or -1 when an operand
     * supplies it. order lists the ops shown, in text order, and text holds the literal pieces
     * around them, one more than order. syntax lists the operand kinds expected. sources has one
     * entry for each supplied field of nonzero width, in byte order: the operand index times 2,
     * plus 1 for its register or 0 for its value.
     */
    private void add(int code, String name, int form) {
        // Each form gets new operand objects; the test below compares sign by identity, so it must
        // see this call's sign.
        Operand icode = new FixedOperand(this, 4, "%x", "", "");
        Operand ifun = new FixedOperand(this, 4, "%x", "", "");
        Operand none = new FixedOperand(this, 4, "%x", "", "");
        Operand ra = new LabelOperand(registerNames, 4, "%x", "%%%d", "%s", "%%%d", "%s");
        Operand rb = new LabelOperand(registerNames, 4, "%x", "%%%d", "%s", "%%%d", "%s");
        Operand sign = new ConditionalOperand(this, 0, "", "%s", "", "-", "%s", "", "-");
        Operand magnitude = new AbsoluteOperand(this, 32, "%08x", "0x%x", "0x%x");
        // For 0xc1, hi is 0xc and lo is 1.
        int hi = code >> 4, lo = code & 0xf;
        OperandLike[] ops;
        int[] fixed, syntax, sources, order;
        String[] text;
        String usage;
        switch (form) {
            case NONE:
                ops = new OperandLike[] { icode, ifun };
                fixed = new int[] { hi, lo };
                order = new int[] {};
                text = new String[] { "" };
                syntax = new int[] {};
                sources = new int[] {};
                usage = "";
                break;
            case RR:
                ops = new OperandLike[] { icode, ifun, ra, rb };
                fixed = new int[] { hi, lo, -1, -1 };
                order = new int[] { 2, 3 };
                text = new String[] { "", ", ", "" };
                syntax = new int[] { REG, REG };
                sources = new int[] { 1, 3 };
                usage = "rA, rB";
                break;
            case IRV:
                ops = new OperandLike[] { icode, ifun, none, rb, new LabelOperand(this, 32, "%08x", "$0x%x", "$%s", "$0x%x", "$%s") };
                fixed = new int[] { hi, lo, 15, -1, -1 };
                order = new int[] { 4, 3 };
                text = new String[] { "", ", ", "" };
                syntax = new int[] { IMM, REG };
                sources = new int[] { 3, 0 };
                usage = "$V, rB";
                break;
            case IRS:
                ops = new OperandLike[] { icode, ifun, none, rb, sign, magnitude };
                fixed = new int[] { hi, lo, 15, -1, -1, -1 };
                order = new int[] { 4, 5, 3 };
                text = new String[] { "$", "", ", ", "" };
                syntax = new int[] { IMM, REG };
                sources = new int[] { 3, 0 };
                usage = "$V, rB";
                break;
            case RM:
            case MR:
                ops = new OperandLike[] { icode, ifun, ra, rb, sign, magnitude };
                fixed = new int[] { hi, lo, -1, -1, -1, -1 };
                // RM shows rA, D, then (rB); MR shows D(rB) first and rA last. Both encode rA
                // before rB.
                order = form == RM ? new int[] { 2, 4, 5, 3 } : new int[] { 4, 5, 3, 2 };
                text = form == RM ? new String[] { "", ", ", "", "(", ")" } : new String[] { "", "", "(", "), ", "" };
                syntax = form == RM ? new int[] { REG, MEM } : new int[] { MEM, REG };
                sources = form == RM ? new int[] { 1, 3, 2 } : new int[] { 3, 1, 0 };
                usage = form == RM ? "rA, D(rB)" : "D(rB), rA";
                break;
            case DEST:
                ops = new OperandLike[] { icode, ifun, new LabelOperand(this, 32, "%08x", "0x%x", "%s", "0x%x", "%s") };
                fixed = new int[] { hi, lo, -1 };
                order = new int[] { 2 };
                text = new String[] { "", "" };
                syntax = new int[] { VAL };
                sources = new int[] { 0 };
                usage = "Dest";
                break;
            case R:
            case CR:
            case CI:
                ops = new OperandLike[] { icode, ifun, ra, none };
                fixed = new int[] { hi, lo, -1, 15 };
                order = new int[] { 2 };
                text = form == R ? new String[] { "", "" } : form == CR ? new String[] { "*", "" } : new String[] { "*(", ")" };
                syntax = new int[] { form == R ? REG : form == CR ? STAR_REG : STAR_IND };
                sources = new int[] { 1 };
                usage = form == R ? "rA" : form == CR ? "*rA" : "*(rA)";
                break;
            default: // JM, JI
                ops = new OperandLike[] { icode, ifun, none, rb, sign, magnitude };
                fixed = new int[] { hi, lo, 15, -1, -1, -1 };
                order = new int[] { 4, 5, 3 };
                text = new String[] { form == JM ? "" : "*", "", "(", ")" };
                syntax = new int[] { form == JM ? MEM : STAR_MEM };
                sources = new int[] { 1, 0 };
                usage = form == JM ? "D(rB)" : "*D(rB)";
                break;
        }
        // the long text is the mnemonic followed by the short one
        String[] longText = text.clone();
        // With no operands the long text is the name alone, with no trailing space.
        longText[0] = order.length == 0 ? name : name + " " + text[0];
        OperandLike layout = ops[ops.length - 2] == sign
            ? new OffsetResolver(this, ops, order, text, order, longText, ops.length - 2, ops.length - 1)
            : new OperandSequence(this, ops, order, text, order, longText);
        // the fixed table skips the width-0 sign operand
        int[] fields = new int[ops[ops.length - 2] == sign ? ops.length - 1 : ops.length];
        for (int k = 0, f = 0; k < ops.length; k++)
            if (ops[k].getWidth() > 0)
                fields[f++] = fixed[k];
        Opcode op = new Opcode(code, name, layout, fields, syntax, sources, usage);
        byCode[code] = op;
        if (!byName.containsKey(name))
            byName.put(name, new ArrayList<Opcode>());
        byName.get(name).add(op);
    }

    // sign-extends from width bits
    public int toSigned(int value, int width) {
        // For example, toSigned(0xf, 4) shifts 0xf to the top and back, giving -1. Widths outside
        // 1 to 31 return value unchanged.
        return width >= 32 || width <= 0 ? value : (value << (32 - width)) >> (32 - width);
    }

    // keeps the low width bits
    public int toUnsigned(int value, int width) {
        // The guard is needed because Java masks shift counts: 1 << 32 is 1, which would make the
        // mask 0. For example, toUnsigned(-1, 8) is 0xff.
        return width >= 32 ? value : value & ((1 << width) - 1);
    }

    /**
     * The opcode for a first byte (icode:ifun), or null if no CPU executes it.
     */
    public Opcode opcodeFor(int byte0) {
        // The mask admits a sign-extended byte: (byte)0xc0 is -64 and still finds the form at
        // 0xc0.
        return byCode[byte0 & 0xff];
    }

    public Opcode defaultOpcode() {
        return byCode[0x10];
    }

    public Address defaultInstruction() {
        return new Address(8, 0x10).withText("nop");
    }

    boolean isMnemonic(String name) {
        return byName.containsKey(name);
    }

    static int register(String name) {
        for (int r = 0; r < REGISTERS.length; r++)
            if (REGISTERS[r].equals(name))
                return r;
        return -1;
    }

    /**
     * Throws unless name can be a label: an identifier that is not a mnemonic or register name.
     */
    public void checkLabel(String name) {
        if (!name.matches("[A-Za-z_][A-Za-z0-9_]*"))
            throw new AssemblyException(String.format("Invalid label '%s'", name));
        // A register is tested with its '%', so the label eax is refused, and so is halt.
        if (isMnemonic(name) || register("%" + name) >= 0)
            throw new AssemblyException(String.format("Label '%s' is a reserved name", name));
    }

    /**
     * Encodes one instruction; operands are (kind, value, register) in source order.
     */
    Address encode(String mnemonic, List<TripleResult> operands, int address, String text) {
        List<Opcode> candidates = byName.get(mnemonic);
        if (candidates == null)
            throw new AssemblyException(String.format("Unknown mnemonic '%s'", mnemonic));
        for (Opcode op : candidates) {
            if (!matches(op.syntax, operands))
                continue;
            int[] values = new int[op.sources.length];
            for (int k = 0; k < values.length; k++) {
                // For example, source 3 reads operands.get(1).register and source 0 reads
                // operands.get(0).value.
                TripleResult operand = operands.get(op.sources[k] / 2);
                values[k] = op.sources[k] % 2 == 0 ? operand.value : operand.register;
            }
            return op.encode(new IntSequence(values), address).withText(text);
        }
        StringBuilder usage = new StringBuilder();
        for (Opcode op : candidates)
            usage.append(usage.length() > 0 ? " or " : "").append(op.toString().trim());
        throw new AssemblyException(String.format("Malformed operand for '%s' (expected %s)", mnemonic, usage));
    }

    private static boolean matches(int[] syntax, List<TripleResult> operands) {
        if (syntax.length != operands.size())
            return false;
        // A STAR_MEM slot also accepts STAR_IND, so jmp *(rA) matches the 0xe1 form.
        for (int k = 0; k < syntax.length; k++) {
            int kind = operands.get(k).kind;
            // the immediate may be written without its '$'
            if (kind != syntax[k] && !(syntax[k] == STAR_MEM && kind == STAR_IND) && !(syntax[k] == IMM && kind == VAL))
                return false;
        }
        return true;
    }

    /**
     * Assembles one instruction or .byte/.word/.long directive at address; labels resolve
     * through symbols.
     */
    public Address assembleLine(String text, int address) {
        AsmParser parser = parser(text, symbols, false);
        parser.location = address;
        try {
            parser.program();
        }
        catch (AssemblyException e) {
            // a single line names no line
            throw new AssemblyException(e.getMessage());
        }
        // The first statement with bytes is the result. Label-only and comment-only lines give
        // none, and any later statement is ignored.
        for (Statement s : parser.statements)
            if (s.value != null)
                return s.value;
        throw new AssemblyException("Not an instruction");
    }

    /**
     * Assembles a whole source in two passes (the first only places the labels).
     */
    public List<Statement> assemble(String source) {
        // The first pass fills table through defined; a label looked up before it is placed reads
        // as null from table::get.
        Map<String, Integer> table = new HashMap<String, Integer>();
        AsmParser first = parser(source, table::get, true);
        first.defined = table;
        first.program();
        // A fresh parser reads the same source with every label now in table, and only its
        // statements are returned.
        AsmParser second = parser(source, table::get, false);
        second.program();
        return second.statements;
    }

    private AsmParser parser(String text, Function<String, Integer> lookup, boolean firstPass) {
        AsmLexer lexer = new AsmLexer(new ANTLRStringStream(text));
        AsmParser parser = new AsmParser(new CommonTokenStream(lexer), this);
        parser.lookup = lookup;
        parser.firstPass = firstPass;
        return parser;
    }

    /**
     * One source line as assembled.
     */
    public static class Statement {
        // 1-based source line
        public final int line;
        // without colon; "" if none
        public final String label;
        // the statement as written; "" if none
        public final String text;
        // without the '#'; "" if none
        public final String comment;
        // location of the statement (after a .pos or .align, the new location)
        public final int address;
        // encoded bytes; null for lines that emit none
        public final Address value;
        // .byte, .word or .long
        public final boolean data;
        // a .pos line: a new region starts at address
        public final boolean newRegion;

        Statement(int line, String label, String text, String comment, int address, Address value, boolean data, boolean newRegion) {
            this.line = line;
            this.label = label;
            this.text = text;
            this.comment = comment;
            this.address = address;
            this.value = value;
            this.data = data;
            this.newRegion = newRegion;
        }
    }
}
