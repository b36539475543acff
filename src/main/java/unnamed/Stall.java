package unnamed;

/**
 *  A memory access failed (status 2).
 */
public class Stall extends Exception
{
    public Stall()
    {
        // Carries no stage and no cause, unlike Trap.
        super("Memory access out of range");
    }
}
