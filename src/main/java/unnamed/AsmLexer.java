/*
 * Splits assembly source into tokens, one per mTokens call, picking the kind from the first
 * character: whitespace, newline, '#' comment, identifier or label, register ('%'), directive
 * ('.'), number (a digit or '-'), or single-character punctuation. For a name, the decision-2 DFA
 * looks ahead before anything is consumed. The lexer then consumes the name itself, and the colon
 * too for a label. Any other character throws AssemblyException with the current line.
 */
package unnamed;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;

/**
 * Tokens of the assembly language. A label declaration ("name:") and a plain identifier (a
 * mnemonic or an operand label) start alike; decision 2 (OperandLabelDfa) tells them apart.
 */
public class AsmLexer extends Lexer {
    /**
     * Token types start at 4 because ANTLR 3 reserves the lower numbers; AsmParser imports these
     * constants, and its own DFA keys on LABEL.
     */
    public static final int LABEL = 4, IDENT = 5, REGISTER = 6, NUMBER = 7, DIRECTIVE = 8, COMMA = 9, LPAREN = 10,
        RPAREN = 11, DOLLAR = 12, STAR = 13, COMMENT = 14, NEWLINE = 15, WS = 16;

    // decision 2: state 0 -letter-> 1 -letter/digit-> 1; 1 -':'-> 2 (LABEL); 1 -other-> 3 (IDENT)
    static final short[] dfa2Eot = { -1, 3, -1, -1 };
    static final short[] dfa2Eof = { -1, 3, -1, -1 };
    static final char[] dfa2Min = { 'A', '0', 0, 0 };
    static final char[] dfa2Max = { 'z', 'z', 0, 0 };
    static final short[] dfa2Accept = { -1, -1, 1, 2 };
    static final short[] dfa2Special = { -1, -1, -1, -1 };
    static final short[][] dfa2Transition = { row('A', false), row('0', true), {}, {} };

    /**
     * Builds one transition row indexed by c - min for each character from min to 'z'. For
     * example, row('0', true) maps ':' at index 10 to state 2 and 'x' to state 1, while a
     * character such as '[' maps to -1.
     */
    private static short[] row(char min, boolean digits) {
        short[] t = new short['z' - min + 1];
        for (char c = min; c <= 'z'; c++)
            t[c - min] = (short) (identStart(c) || (digits && Character.isDigit(c)) ? 1 : digits && c == ':' ? 2 : -1);
        return t;
    }

    private static boolean identStart(int c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c == '_';
    }

    private static boolean identPart(int c) {
        return identStart(c) || c >= '0' && c <= '9';
    }

    private final OperandLabelDfa dfa2;

    public AsmLexer(CharStream input) {
        super(input);
        dfa2 = new OperandLabelDfa(this, this);
    }

    public void mTokens() throws RecognitionException {
        int c = input.LA(1);
        if (c == ' ' || c == '\t' || c == '\r' || c == '\f') {
            while (input.LA(1) == ' ' || input.LA(1) == '\t' || input.LA(1) == '\r' || input.LA(1) == '\f')
                input.consume();
            state.type = WS;
            // The whitespace token is kept, but off the default channel that the parser reads.
            state.channel = Token.HIDDEN_CHANNEL;
        }
        else if (c == '\n') {
            input.consume();
            state.type = NEWLINE;
        }
        else if (c == '#') {
            // The newline is left unconsumed, so it still ends the line as its own NEWLINE token.
            while (input.LA(1) != '\n' && input.LA(1) != CharStream.EOF)
                input.consume();
            state.type = COMMENT;
        }
        else if (identStart(c)) {
            int alt = dfa2.predict(input);
            consumeIdentParts();
            if (alt == 1)
                input.consume();
            state.type = alt == 1 ? LABEL : IDENT;
        }
        else if (c == '%' || c == '.') {
            input.consume();
            consumeIdentParts();
            state.type = c == '%' ? REGISTER : DIRECTIVE;
        }
        else if (c == '-' || c >= '0' && c <= '9') {
            input.consume();
            // Letters and digits after the first character are taken too, so 0x1F and -12 each
            // form one NUMBER; AsmParser.number checks the digits.
            consumeIdentParts();
            state.type = NUMBER;
        }
        else if (c == ',' || c == '(' || c == ')' || c == '$' || c == '*') {
            input.consume();
            state.type = c == ',' ? COMMA : c == '(' ? LPAREN : c == ')' ? RPAREN : c == '$' ? DOLLAR : STAR;
        }
        else
            throw new AssemblyException(String.format("Unexpected character '%c'", (char) c), input.getLine());
    }

    private void consumeIdentParts() {
        while (identPart(input.LA(1)))
            input.consume();
    }
}
