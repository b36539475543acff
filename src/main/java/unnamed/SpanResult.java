/*
 * Carries a first integer and a register number out of a parser rule.
 */
package unnamed;

import org.antlr.runtime.ParserRuleReturnScope;

public class SpanResult extends ParserRuleReturnScope {
    public SpanResult() {
    }

    public int first;
    public int register;
}
