/*
 * Runs ANTLR prediction decision 2 of AsmLexer, which chooses between a LABEL and an IDENT token.
 * Its state tables come from static arrays on the lexer.
 */
package unnamed;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.DFA;

class OperandLabelDfa extends DFA {
    public OperandLabelDfa(AsmLexer lexer, BaseRecognizer recognizer) {
        owner = lexer;
        this.recognizer = recognizer;
        decisionNumber = 2;
        eot = AsmLexer.dfa2Eot;
        eof = AsmLexer.dfa2Eof;
        min = AsmLexer.dfa2Min;
        max = AsmLexer.dfa2Max;
        accept = AsmLexer.dfa2Accept;
        special = AsmLexer.dfa2Special;
        transition = AsmLexer.dfa2Transition;
    }

    public String getDescription() {
        return "145:8: ( LABEL | IDENT )";
    }

    final AsmLexer owner;
}
