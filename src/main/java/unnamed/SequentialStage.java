/*
 * Stage subclass that passes true as the third Stage constructor argument, where
 * CombinationalStage passes false.
 */
package unnamed;

public abstract class SequentialStage extends Stage
{
	public SequentialStage(String name, Memory memory)
	{
		super(name, memory, true);
	}
}
