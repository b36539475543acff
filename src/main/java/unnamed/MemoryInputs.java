/*
 * Input view of a MemoryStage: recording indexes 0 to 9 lets buildInputs copy the ten stage ports,
 * in declaration order, into these ten fields, leaving stage as the constructor set it.
 */
package unnamed;

public class MemoryInputs
{
	public WritablePort stat;
	public WritablePort iCd;

	public WritablePort iFn;
	public WritablePort cnd;
	public WritablePort valE;
	public WritablePort valC;
	public WritablePort valA;

	public WritablePort dstE;
	public WritablePort dstM;

	public WritablePort valP;

	public MemoryInputs(MemoryStage stage)
	{
		this.stage = stage;

		stage.setInputIndexes(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
	}

	final MemoryStage stage;
}
