package unnamed;

/**
 *  One wire of an InstructionHandler latch.
 */
public class Signal
{
	private long value;

	public int get()
	{
		// Stores a long, but only its low 32 bits are read back.
		return (int)value;
	}

	public void set(long value)
	{
		this.value = value;
	}
}
