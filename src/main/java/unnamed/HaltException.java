/*
 * A Halt subtype that holds only the stage passed to Halt.
 */
package unnamed;

public class HaltException extends Halt
{
    public HaltException(Stage stage)
    {
        super(stage);
    }
}
