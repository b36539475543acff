/*
 * Output view of a WritebackStage: indexes 0 to 7 fill the eight port fields by position, and
 * ready and valid are not among the indexed fields.
 */
package unnamed;

public class WritebackOutputs
{
	public ReadablePort stat;
	public ReadablePort iCd;

	public ReadablePort iFn;
	public ReadablePort cnd;
	public ReadablePort valE;
	public ReadablePort valM;

	public ReadablePort dstE;
	public ReadablePort dstM;

	public boolean ready;
	public boolean valid;

	public WritebackOutputs(WritebackStage stage)
	{
		this.stage = stage;

		stage.setOutputIndexes(0, 1, 2, 3, 4, 5, 6, 7);
	}

	final WritebackStage stage;
}
