package unnamed;

/**
 *  The halt instruction was executed (status 4). Not a fault.
 */
public class Halt extends Exception
{
    /**
     * The stage in which the halt was executed, for whoever catches this.
     */
    public final Stage stage;

    public Halt(Stage stage)
    {
        super("Halted");
        this.stage = stage;
    }
}
