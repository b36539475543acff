/*
 * Carries a single integer value out of a parser rule.
 */
package unnamed;

import org.antlr.runtime.ParserRuleReturnScope;

public class SingleResult extends ParserRuleReturnScope {
    public SingleResult() {
    }

    public int value;
}
