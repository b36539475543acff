/*
 * Writeback stage named "W" whose eight ports are declared in the order WritebackInputs and
 * WritebackOutputs expect, since fields are matched by position; it carries valM where the memory
 * stage carries valC, valA and valP.
 */
package unnamed;

public class WritebackStage		extends SimulatedStage<WritebackInputs, WritebackOutputs>
{
	public WritebackStage(Stage simulator)
	{
		super(simulator, "W");
		this.simulator = simulator;
	}

	public Port stat	= port	("stat", ByteValue.class, true, false, true, 1L);
	public Port iCd		= port	("iCd",  ByteValue.class, true, false, true, 1L);

	public Port iFn		= port	("iFn",  ByteValue.class);
	public Port cnd		= port	("cnd",  ByteValue.class);
	public Port valE	= valuePort	("valE", Integer.class);
	public Port valM	= valuePort	("valM", Integer.class);

	public Port dstE	= port	("dstE", ByteValue.class, 15L);
	public Port dstM	= port	("dstM",  ByteValue.class, 15L);


	final Stage simulator;
}
