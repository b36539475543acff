/*
 * Its constructor records output indexes 0 to 3, from which buildOutputs fills the four port
 * fields by position.
 */
package unnamed;

public class FetchOutputs
{
	public ReadablePort PC;
	public ReadablePort cCnt;
	public ReadablePort iCnt;

	public ReadablePort cc;

	public FetchOutputs(FetchStage stage)
	{
		this.stage = stage;

		stage.setOutputIndexes(0, 1, 2, 3);
	}

	final FetchStage stage;
}
