/*
 * A Stall subtype with no message or fields, declared by Memory's access methods.
 */
package unnamed;

public class MemoryAccessException extends Stall
{
    public MemoryAccessException()
    {
    }
}
