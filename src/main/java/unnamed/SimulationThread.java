/*
 * Thread carrying a simulator stage, a result starting at -1 and an error starting at null.
 */
package unnamed;

class SimulationThread extends Thread
{
	SimulationThread(Stage simulator)
	{
		super();
		this.simulator = simulator;
	}


	int			result		= -1;
	Exception	error		= null;


	final Stage simulator;
}
