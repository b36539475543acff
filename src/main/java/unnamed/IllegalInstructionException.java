/*
 * A Trap subtype that hands its stage straight to Trap.
 */
package unnamed;

public class IllegalInstructionException extends Trap
{
    public IllegalInstructionException(Stage stage)
    {
        super(stage);
    }
}
