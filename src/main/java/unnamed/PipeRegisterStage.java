/*
 * Declares a named stage with two Integer-typed ports, A and B.
 */
package unnamed;

class PipeRegisterStage extends PortStage<PipeRegister, PipeRegister>
{
	Port portA = port("A", Integer.class);
	Port portB = port("B", Integer.class);

	PipeRegisterStage(Stage simulator, String name)
	{
		super(simulator, name);
	}
}
