/*
 * Output view of a MemoryStage: indexes 0 to 9 let buildOutputs fill the ten port fields by
 * position, and ready and valid are not among the indexed fields.
 */
package unnamed;

public class MemoryOutputs
{
	public ReadablePort stat;
	public ReadablePort iCd;

	public ReadablePort iFn;
	public ReadablePort cnd;
	public ReadablePort valE;
	public ReadablePort valC;
	public ReadablePort valA;

	public ReadablePort dstE;
	public ReadablePort dstM;

	public ReadablePort valP;

	public boolean ready;
	public boolean valid;

	public MemoryOutputs(MemoryStage stage)
	{
		this.stage = stage;

		stage.setOutputIndexes(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
	}

	final MemoryStage stage;
}
