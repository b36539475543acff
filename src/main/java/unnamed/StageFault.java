package unnamed;

/**
 *  A fault raised while a stage executes an instruction.
 */
public class StageFault extends Exception
{
    public final Stage stage;

    public StageFault(Stage stage, String message, Throwable cause)
    {
        super(message, cause);
        // Kept so a handler can tell which stage faulted.
        this.stage = stage;
    }
}
