package unnamed;

/**
 *  Access to a register that does not exist.
 */
public class MemoryFault extends StageFault
{
    public MemoryFault(int register)
    {
        // It has no stage and no cause; the message names the register number.
        super(null, "Invalid register " + register, null);
    }
}
