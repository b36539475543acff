/*
 * Carries a kind, a value and a register out of a parser rule.
 */
package unnamed;

import org.antlr.runtime.ParserRuleReturnScope;

public class TripleResult extends ParserRuleReturnScope {
    public TripleResult() {
    }

    public int kind;
    public int value;
    public int register;
}
