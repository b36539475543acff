/*
 * Carries one integer value out of a parser rule.
 */
package unnamed;

import org.antlr.runtime.ParserRuleReturnScope;

public class ValueResult extends ParserRuleReturnScope {
    public ValueResult() {
    }

    public int value;
}
