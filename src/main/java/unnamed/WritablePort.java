package unnamed;

/**
 *  The input side of a port.
 */
public interface WritablePort
{
	/**
	 * A Port masks the value to its width and keeps it uncommitted.
	 */
	void setValue(long value);
}
