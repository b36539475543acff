/*
 * Adds no fields to the ANTLR rule return scope it extends.
 */
package unnamed;

import org.antlr.runtime.ParserRuleReturnScope;

public class BareResult extends ParserRuleReturnScope {
    public BareResult() {
    }
}
