package unnamed;

/**
 *  A register field of a stage: writers set the input side, commit() copies it to the output
 *  side, and readers see the output. Values are cut to the width of the port's type.
 */
public class Port
{
	final String name;
	final long resetValue;
	private final long mask;
	private long input, output;

	Port(String name, Class<?> type, long resetValue)
	{
		this.name = name;
		this.resetValue = resetValue;
		// Any other type gets the byte mask: 0x1ff written to a Short port stays 0x1ff, to a Byte
		// port it becomes 0xff.
		mask = type == Long.class ? -1L : type == Integer.class ? 0xffffffffL
			: type == Short.class ? 0xffffL : 0xffL;
		force(resetValue);
	}

	public WritablePort getInputValue()
	{
		// Sets only the input side, so readers keep seeing the old value until commit().
		return value -> input = value & mask;
	}

	public ReadablePort getOutputValue()
	{
		// Narrows to int, so a Long port shows only its low 32 bits here; get() returns all 64.
		return () -> (int)output;
	}

	long get()
	{
		return output;
	}

	void commit()
	{
		output = input;
	}

	/**
	 *  Drops an uncommitted input.
	 */
	void discard()
	{
		input = output;
	}

	void force(long value)
	{
		// Both sides at once, so the value is seen at once without a commit.
		input = output = value & mask;
	}

	void reset()
	{
		force(resetValue);
	}
}
