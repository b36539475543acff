/*
 * Reports an illegal instruction as a stage fault, optionally carrying its cause.
 */
package unnamed;

/**
 *  An invalid instruction (status 3).
 */
public class Trap extends StageFault
{
    public Trap(Stage stage)
    {
        this(stage, null);
    }

    public Trap(Stage stage, Throwable cause)
    {
        super(stage, "Illegal instruction", cause);
    }
}
