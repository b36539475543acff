/*
 * Stage subclass that passes false as the third Stage constructor argument.
 */
package unnamed;

public abstract class CombinationalStage extends Stage
{
	public CombinationalStage(String name, Memory memory)
	{
		super(name, memory, false);
	}
}
