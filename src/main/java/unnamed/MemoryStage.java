/*
 * Memory stage named "M" whose ten ports are declared in the same order as the fields of
 * MemoryInputs and MemoryOutputs, because buildInputs and buildOutputs match them by position
 * alone.
 */
package unnamed;

public class MemoryStage	extends SimulatedStage<MemoryInputs, MemoryOutputs>
{
	public MemoryStage(Stage simulator)
	{
		super(simulator, "M");
		this.simulator = simulator;
	}

	public Port stat	= port	("stat", ByteValue.class, true, false, true, 1L);
	public Port iCd		= port	("iCd",  ByteValue.class, true, false, true, 1L);

	public Port iFn		= port	("iFn",  ByteValue.class);
	public Port cnd		= port	("cnd",  ByteValue.class);
	public Port valE	= valuePort	("valE", Integer.class);
	public Port valC	= valuePort	("valC", Integer.class);
	public Port valA	= valuePort	("valA", Integer.class);

	public Port dstE	= port	("dstE", ByteValue.class, 15L);
	public Port dstM	= port	("dstM",  ByteValue.class, 15L);

	public Port valP	= valuePort	("valP", Integer.class);


	/**
	 * Declared after the ports, so it lies outside indexes 0 to 9.
	 */
	final Stage simulator;
}
