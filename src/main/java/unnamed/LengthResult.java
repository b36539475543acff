/*
 * Carries an offset and a length out of a parser rule.
 */
package unnamed;

import org.antlr.runtime.ParserRuleReturnScope;

public class LengthResult extends ParserRuleReturnScope {
    public LengthResult() {
    }

    public int offset;
    public int length;
}
