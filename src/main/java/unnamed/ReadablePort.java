package unnamed;

/**
 *  The output side of a port.
 */
public interface ReadablePort
{
	/**
	 * Wider port values arrive with only their low 32 bits.
	 */
	int getValue();
}
