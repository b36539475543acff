/*
 * Runs ANTLR prediction decision 2 of AsmParser, which decides whether an optional
 * labelDeclaration is present. Its state tables come from static arrays on the parser, and ANTLR
 * reports the description string when no alternative matches.
 */
package unnamed;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.DFA;

class LabelDeclarationDfa extends DFA {
    public LabelDeclarationDfa(AsmParser parser, BaseRecognizer recognizer) {
        owner = parser;
        this.recognizer = recognizer;
        decisionNumber = 2;
        eot = AsmParser.dfa2Eot;
        eof = AsmParser.dfa2Eof;
        min = AsmParser.dfa2Min;
        max = AsmParser.dfa2Max;
        accept = AsmParser.dfa2Accept;
        special = AsmParser.dfa2Special;
        transition = AsmParser.dfa2Transition;
    }

    public String getDescription() {
        return "144:8: ( labelDeclaration )?";
    }

    final AsmParser owner;
}
