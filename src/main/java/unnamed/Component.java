package unnamed;

/**
 *  A named part of the simulated machine; its port factories build the register fields of port
 *  stages.
 */
public abstract class Component
{
	private final String name;

	protected Component(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Every factory builds a new Port, and only the forms taking a reset give it a reset value
	 * other than 0.
	 */
	protected Port port(String name, Class<?> type)
	{
		return new Port(name, type, 0L);
	}

	protected Port port(String name, Class<?> type, boolean a)
	{
		return new Port(name, type, 0L);
	}

	protected Port port(String name, Class<?> type, long reset)
	{
		return new Port(name, type, reset);
	}

	protected Port port(String name, Class<?> type, boolean a, boolean b, boolean c, long reset)
	{
		return new Port(name, type, reset);
	}

	protected Port valuePort(String name, Class<?> type)
	{
		return new Port(name, type, 0L);
	}
}
