/*
 * Fetch stage named "P" whose four ports are declared in the order that gives the indexes 0 to 3
 * used by FetchInputs and FetchOutputs.
 */
package unnamed;

public class FetchStage		extends PortStage<FetchInputs, FetchOutputs>
{
	public FetchStage(Stage simulator)
	{
		super(simulator, "P");
		this.simulator = simulator;
	}

	public Port PC	= port	("PC",   Integer.class,	true, false, false, -1L);
	public Port cCnt	= port	("cCnt", Long.class,	true);
	public Port iCnt	= port	("iCnt", Long.class,	true);

	public Port cc	= port	("cc",   Short.class);


	final Stage simulator;
}
