package unnamed;

import org.antlr.runtime.ParserRuleReturnScope;

/**
 * Rule result carrying three integers.
 */
public class TripleResult extends ParserRuleReturnScope {
    public TripleResult() {
    }

    public int first;
    public int second;
    public int third;
}
