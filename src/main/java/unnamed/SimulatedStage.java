/*
 * Adds nothing to PortStage but its own simulator field.
 */
package unnamed;

class SimulatedStage<InputPorts, OutputPorts> extends PortStage<InputPorts, OutputPorts>
{
	public SimulatedStage(Stage simulator, String name)
	{
		super(simulator, name);
		this.simulator = simulator;
	}

	final Stage simulator;
}
