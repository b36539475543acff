/*
 * Input view of a WritebackStage: indexes 0 to 7 let buildInputs copy the eight stage ports into
 * these fields by position.
 */
package unnamed;

public class WritebackInputs
{
	public WritablePort stat;
	public WritablePort iCd;

	public WritablePort iFn;
	public WritablePort cnd;
	public WritablePort valE;
	public WritablePort valM;

	public WritablePort dstE;
	public WritablePort dstM;

	public WritebackInputs(WritebackStage stage)
	{
		this.stage = stage;

		stage.setInputIndexes(0, 1, 2, 3, 4, 5, 6, 7);
	}

	final WritebackStage stage;
}
