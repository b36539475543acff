/*
 * Its constructor records input indexes 0 to 3, from which buildInputs fills PC, cCnt, iCnt and cc
 * by position.
 */
package unnamed;

public class FetchInputs
{
	public WritablePort PC;
	public WritablePort cCnt;
	public WritablePort iCnt;

	public WritablePort cc;

	public FetchInputs(FetchStage stage)
	{
		this.stage = stage;

		stage.setInputIndexes(0, 1, 2, 3);
	}

	final FetchStage stage;
}
