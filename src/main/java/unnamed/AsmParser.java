/*
 * Parses assembly one line per call of line() and records each line as an Assembler.Statement with
 * its label, source text, comment, address and encoded bytes. The location counter is shared
 * state: labelDeclaration binds a label to it, instruction and data advance it by the encoded
 * size, and position sets or rounds it. With firstPass set and defined non-null, labels are
 * collected and undefined names read as 0; otherwise lookup must resolve every name. program()
 * calls line() until end of input and attaches the line number to any error raised without one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.antlr.runtime.Parser;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

import static unnamed.AsmLexer.*;

/**
 * Recursive-descent parser of the assembly language, one statement per line:
 *
 * <pre>
 * line        : ( labelDeclaration )? ( instruction | data | position )? COMMENT? ( NEWLINE | EOF )
 * instruction : IDENT ( operand ( ',' operand )* )?
 * operand     : register | '$' value | value | value? memory | '*' register | '*' value? memory
 * memory      : '(' register ')'
 * data        : ( '.byte' | '.word' | '.long' ) value
 * position    : ( '.pos' | '.align' ) NUMBER
 * value       : NUMBER | IDENT
 * </pre>
 *
 * Decision 2, the optional label declaration, is predicted by LabelDeclarationDfa. Each line
 * becomes an Assembler.Statement; errors throw AssemblyException naming the line.
 */
public class AsmParser extends Parser {
    // decision 2: state 0 -LABEL-> 1 (labelDeclaration); any other token -> 2 (none)
    static final short[] dfa2Eot = { 2, -1, -1 };
    static final short[] dfa2Eof = { 2, -1, -1 };
    static final char[] dfa2Min = { (char) LABEL, 0, 0 };
    static final char[] dfa2Max = { (char) LABEL, 0, 0 };
    static final short[] dfa2Accept = { -1, 1, 2 };
    static final short[] dfa2Special = { -1, -1, -1 };
    static final short[][] dfa2Transition = { { 1 }, {}, {} };

    final Assembler lang;
    private final LabelDeclarationDfa dfa2;
    // location counter
    int location;
    // the lines parsed so far
    final List<Assembler.Statement> statements = new ArrayList<Assembler.Statement>();
    // label definitions, collected in the first pass only (null otherwise)
    Map<String, Integer> defined;
    // label name to address; null result = undefined
    Function<String, Integer> lookup;
    // undefined labels read as 0 in the first pass
    boolean firstPass;
    // the current source line
    private int line;
    // the bytes of the last instruction or data statement
    private Address encoded;

    public AsmParser(TokenStream input, Assembler lang) {
        super(input);
        this.lang = lang;
        dfa2 = new LabelDeclarationDfa(this, this);
    }

    private AssemblyException error(String format, Object... args) {
        return new AssemblyException(String.format(format, args), line);
    }

    private String text(ParserRuleReturnScope r) {
        // Source text of the rule's tokens from start to stop, trimmed of surrounding whitespace.
        return input.toString(r.start, r.stop).trim();
    }

    public BareResult program() {
        BareResult r = new BareResult();
        r.start = input.LT(1);
        while (input.LA(1) != Token.EOF) {
            try {
                // line() sets the line field before parsing, so the error() below tags a rethrown
                // exception with the line being parsed.
                line();
            }
            catch (AssemblyException e) {
                // errors raised below the parser (encoding, the lexer) get the line here
                throw e.getLine() > 0 ? e : error("%s", e.getMessage());
            }
        }
        r.stop = input.LT(-1);
        return r;
    }

    public BareResult line() {
        BareResult r = new BareResult();
        r.start = input.LT(1);
        line = r.start.getLine();
        String label = "", text = "", comment = "";
        // A line with only a label or a comment keeps this default and is recorded at the current
        // location.
        int at = location;
        Address value = null;
        boolean data = false, region = false;
        int alt;
        try {
            alt = dfa2.predict(input);
        }
        catch (RecognitionException e) {
            throw error("Unexpected '%s'", input.LT(1).getText());
        }
        if (alt == 1)
            label = labelDeclaration().label;
        ParserRuleReturnScope statement = null;
        if (input.LA(1) == IDENT) {
            LengthResult s = instruction();
            // instruction() leaves its encoding in the encoded field; it is read at once, before a
            // later statement overwrites it.
            value = encoded;
            at = s.offset;
            statement = s;
        }
        else if (input.LA(1) == DIRECTIVE && (input.LT(1).getText().equals(".pos") || input.LT(1).getText().equals(".align"))) {
            // Only .pos marks a region. For either directive, at becomes the location after the
            // move.
            region = input.LT(1).getText().equals(".pos");
            RangeResult s = position();
            at = s.end;
            statement = s;
        }
        else if (input.LA(1) == DIRECTIVE) {
            LengthResult s = data();
            value = encoded;
            data = true;
            at = s.offset;
            statement = s;
        }
        if (statement != null)
            text = text(statement);
        if (input.LA(1) == COMMENT) {
            // substring(1) drops the leading '#'.
            comment = input.LT(1).getText().substring(1).trim();
            input.consume();
        }
        // Any token left before the end of the line is an error. After an instruction or data
        // statement, it is reported as a malformed operand.
        if (input.LA(1) == NEWLINE)
            input.consume();
        else if (input.LA(1) != Token.EOF)
            throw error(statement instanceof LengthResult ? "Malformed operand '%s'" : "Unexpected '%s'", input.LT(1).getText());
        statements.add(new Assembler.Statement(line, label, text, comment, at, value, data, region));
        r.stop = input.LT(-1);
        return r;
    }

    // carries the label name, without its colon
    static class LabelResult extends EmptyResult {
        String label;
    }

    public LabelResult labelDeclaration() {
        LabelResult r = new LabelResult();
        r.start = r.stop = input.LT(1);
        String text = input.LT(1).getText();
        // The LABEL token includes its colon, so the last character is cut off: 'loop:' gives
        // 'loop'.
        r.label = text.substring(0, text.length() - 1);
        input.consume();
        // Labels are checked and bound only when defined is non-null. The label gets the location
        // before its line's statement is encoded, so 'loop: addl ...' at 0x10 binds loop to 0x10.
        if (defined != null) {
            lang.checkLabel(r.label);
            if (defined.containsKey(r.label))
                throw error("Duplicate label '%s'", r.label);
            defined.put(r.label, location);
        }
        return r;
    }

    public LengthResult instruction() {
        LengthResult r = new LengthResult();
        r.start = input.LT(1);
        String mnemonic = input.LT(1).getText();
        input.consume();
        if (!lang.isMnemonic(mnemonic))
            throw error("Unknown mnemonic '%s'", mnemonic);
        List<TripleResult> operands = new ArrayList<TripleResult>();
        int t = input.LA(1);
        // Operands are parsed only when the next token can start one; otherwise the list passed to
        // encode is empty.
        if (t == REGISTER || t == DOLLAR || t == STAR || t == NUMBER || t == IDENT || t == LPAREN) {
            operands.add(operand());
            while (input.LA(1) == COMMA) {
                input.consume();
                operands.add(operand());
            }
        }
        // stop is set before encoding, so text(r) covers the mnemonic and every operand.
        r.stop = input.LT(-1);
        encoded = lang.encode(mnemonic, operands, location, text(r));
        r.offset = location;
        r.length = encoded.getSize();
        // The location advances by the encoded byte count, so the next statement starts right
        // after this one.
        location += r.length;
        return r;
    }

    /**
     * kind is the operand kind (Assembler.REG ...), value the value or displacement, register the
     * register.
     */
    public TripleResult operand() {
        TripleResult r = new TripleResult();
        r.start = input.LT(1);
        int t = input.LA(1);
        if (t == REGISTER) {
            r.kind = Assembler.REG;
            r.register = register().value;
        }
        else if (t == DOLLAR) {
            input.consume();
            r.kind = Assembler.IMM;
            r.value = value().value;
        }
        else if (t == STAR) {
            input.consume();
            if (input.LA(1) == REGISTER) {
                r.kind = Assembler.STAR_REG;
                r.register = register().value;
            }
            else {
                // After '*', an opening parenthesis means no displacement (STAR_IND, value 0).
                // Otherwise a value comes first and memory() then demands the parentheses, so
                // '*label' without them throws.
                r.kind = input.LA(1) == LPAREN ? Assembler.STAR_IND : Assembler.STAR_MEM;
                r.value = input.LA(1) == LPAREN ? 0 : value().value;
                r.register = memory().register;
            }
        }
        else if (t == NUMBER || t == IDENT) {
            r.value = value().value;
            // A value followed by '(' is a displacement, so 8(%ebp) is MEM with value 8; without
            // the parenthesis the value stands alone as VAL.
            r.kind = input.LA(1) == LPAREN ? Assembler.MEM : Assembler.VAL;
            if (r.kind == Assembler.MEM)
                r.register = memory().register;
        }
        else if (t == LPAREN) {
            // A bare (%reg) is MEM; value is not assigned on this path.
            r.kind = Assembler.MEM;
            r.register = memory().register;
        }
        else
            throw error("Malformed operand '%s'", input.LT(1).getText());
        r.stop = input.LT(-1);
        return r;
    }

    // '(' register ')'
    public SpanResult memory() {
        SpanResult r = new SpanResult();
        r.start = input.LT(1);
        expect(LPAREN);
        r.register = register().value;
        expect(RPAREN);
        r.stop = input.LT(-1);
        return r;
    }

    private void expect(int type) {
        if (input.LA(1) != type)
            throw error("Malformed operand '%s'", input.LT(1).getText());
        input.consume();
    }

    public SingleResult register() {
        SingleResult r = new SingleResult();
        r.start = r.stop = input.LT(1);
        if (input.LA(1) != REGISTER)
            throw error("Malformed operand '%s'", input.LT(1).getText());
        // A negative result from Assembler.register is treated as an unknown register name.
        r.value = Assembler.register(input.LT(1).getText());
        if (r.value < 0)
            throw error("Bad register '%s'", input.LT(1).getText());
        input.consume();
        return r;
    }

    public ValueResult value() {
        ValueResult r = new ValueResult();
        r.start = r.stop = input.LT(1);
        String text = input.LT(1).getText();
        if (input.LA(1) == NUMBER)
            r.value = number(text);
        else if (input.LA(1) == IDENT) {
            // Without a lookup, every label is undefined. In the first pass an undefined label
            // reads as 0, so sizes and locations can still be counted; in any other pass it
            // throws.
            Integer address = lookup != null ? lookup.apply(text) : null;
            if (address == null && !firstPass)
                throw error("Undefined label '%s'", text);
            r.value = address != null ? address : 0;
        }
        else
            throw error("Malformed operand '%s'", text);
        input.consume();
        return r;
    }

    // decimal or 0x hex, optionally negative, within 32 bits (signed or unsigned)
    private int number(String text) {
        boolean negative = text.startsWith("-");
        String digits = negative ? text.substring(1) : text;
        long v;
        try {
            // 0x or 0X selects base 16, and the sign is stripped first, so -0x10 gives -16. A bare
            // 0x leaves no digits, fails to parse, and is reported as malformed.
            v = digits.startsWith("0x") || digits.startsWith("0X") ? Long.parseLong(digits.substring(2), 16) : Long.parseLong(digits);
        }
        catch (NumberFormatException e) {
            throw error("Malformed number '%s'", text);
        }
        v = negative ? -v : v;
        // Accepts -2^31 through 0xffffffff, covering signed and unsigned 32-bit values. The cast
        // wraps, so 0xffffffff returns -1, while 4294967296 is out of range.
        if (v < Integer.MIN_VALUE || v > 0xffffffffL)
            throw error("Number out of range '%s'", text);
        return (int) v;
    }

    public LengthResult data() {
        LengthResult r = new LengthResult();
        r.start = input.LT(1);
        String directive = input.LT(1).getText();
        // Size in bytes. Any other directive gets 0 and is rejected; .pos and .align never arrive
        // here because line() sends them to position().
        r.length = directive.equals(".byte") ? 1 : directive.equals(".word") ? 2 : directive.equals(".long") ? 4 : 0;
        if (r.length == 0)
            throw error("Unknown directive '%s'", directive);
        input.consume();
        int v = value().value;
        r.stop = input.LT(-1);
        // The value is stored little-endian in length*8 bits, and its directive text is replaced
        // by the statement's source text.
        encoded = new Address(r.length * 8, v).withText(text(r));
        r.offset = location;
        location += r.length;
        return r;
    }

    public RangeResult position() {
        RangeResult r = new RangeResult();
        r.start = input.LT(1);
        boolean pos = input.LT(1).getText().equals(".pos");
        input.consume();
        if (input.LA(1) != NUMBER)
            throw error("Malformed operand '%s'", input.LT(1).getText());
        int n = number(input.LT(1).getText());
        input.consume();
        // .align needs a positive step because it divides by n; .pos takes any number.
        if (!pos && n <= 0)
            throw error("Malformed operand '%d'", n);
        r.begin = location;
        // .pos jumps to n, and .align rounds up to a multiple of n. For example, location 13 with
        // .align 4 gives (13+3)/4*4 = 16, while 12 stays 12.
        r.end = pos ? n : (location + n - 1) / n * n;
        location = r.end;
        r.stop = input.LT(-1);
        return r;
    }
}
