/*
 * Carries a begin and an end integer out of a parser rule.
 */
package unnamed;

import org.antlr.runtime.ParserRuleReturnScope;

public class RangeResult extends ParserRuleReturnScope {
    public RangeResult() {
    }

    public int begin;
    public int end;
}
