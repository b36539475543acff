/*
 * Carries a low and a high integer out of a parser rule.
 */
package unnamed;

import org.antlr.runtime.ParserRuleReturnScope;

public class BoundsResult extends ParserRuleReturnScope {
    public BoundsResult() {
    }

    public int low;
    public int high;
}
