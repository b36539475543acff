/*
 * Builds input and output port views for a stage by reflection. The concrete subclass's generic
 * superclass supplies the two view classes, and each view is constructed with the stage. That
 * constructor must call setInputIndexes or setOutputIndexes, because the copy loop reads the
 * indexes right afterwards. The loop then copies the value of the stage field at each recorded
 * index into the view field at the same position.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;

class PortStage<InputPorts, OutputPorts> extends Component
{
	final static int INPUTS		= 0;
	final static int OUTPUTS	= 1;


	Class<InputPorts> inputPortsClass()
	{
		ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();

		// Works only when the runtime class's direct superclass carries the two type arguments, as
		// FetchStage, MemoryStage and WritebackStage declare them.
		return (Class<InputPorts>) type.getActualTypeArguments()[INPUTS];
	}

	Class<OutputPorts> outputPortsClass()
	{
		ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();

		return (Class<OutputPorts>) type.getActualTypeArguments()[OUTPUTS];
	}


	protected InputPorts buildInputs()
	{
		try
		{
			Class<InputPorts> portsClass = inputPortsClass();
			Object ports = portsClass.getConstructor(getClass()).newInstance(this);

			Field[] inputs = portsClass
				.getDeclaredFields();
			// Bounded by the shorter of the view's fields and the indexes, so trailing view fields
			// such as stage keep the values their constructor gave them.
			for (int k = 0; k < Math.min(inputs.length, inputIndexes.length); k++)
			{
				Port port	= (Port) fields[inputIndexes[k]].get(this);
				inputs[k].set(ports, port.getInputValue());
			}

			return (InputPorts) ports;
		}
		catch (NoSuchMethodException ex)
			{ throw new AssertionError(ex); }
		catch (InstantiationException ex)
			{ throw new AssertionError(ex); }
		catch (IllegalAccessException ex)
			{ throw new AssertionError(ex); }
		catch (InvocationTargetException ex)
		{
			// Unchecked exceptions thrown inside the view constructor are rethrown unwrapped;
			// anything else becomes an AssertionError.
			Throwable cause = ex.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			else
				throw new AssertionError(cause);
		}
	}

	protected OutputPorts buildOutputs()
	{
		try
		{
			Class<OutputPorts> portsClass	= outputPortsClass();
			Object ports					= portsClass.getConstructor(getClass()).newInstance(this);

			Field[] outputs	= portsClass
				.getDeclaredFields();
			for (int k = 0; k < Math.min(outputs.length, outputIndexes.length); k++)
			{
				Port port	= (Port) fields[outputIndexes[k]].get(this);
				outputs[k].set(ports, port.getOutputValue());
			}

			return (OutputPorts) ports;
		}
		catch (NoSuchMethodException ex)
			{ throw new AssertionError(ex); }
		catch (InstantiationException ex)
			{ throw new AssertionError(ex); }
		catch (IllegalAccessException ex)
			{ throw new AssertionError(ex); }
		catch (InvocationTargetException ex)
		{
			Throwable cause = ex.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			else
				throw new AssertionError(cause);
		}
	}


	/**
	 * This initializer runs inside PortStage's constructor, but getClass() already returns the
	 * concrete subclass, so it lists that subclass's own declared fields.
	 */
	Field[] fields = getClass()
		.getDeclaredFields();


	protected void setInputIndexes(int... indexes)
	{
		inputIndexes = indexes;
	}

	protected void setOutputIndexes(int... indexes)
	{
		outputIndexes = indexes;
	}

	int[] inputIndexes;
	int[] outputIndexes;


	protected PortStage(Stage simulator, String name)
	{
		super(name);
		this.simulator = simulator;
	}

	final Stage simulator;
}
