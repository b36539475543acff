package unnamed;

/**
 *  Wraps a <code>long</code> as a <code>Number</code>.
 */
public class LongValue extends Number
{
    long value;

    /**
     *  Constructs a <code>LongValue</code> around a <code>long</code>.
     */
    public LongValue(long value)
    {
        this.value = value;
    }

    /**
     *  Overrides <code>Number.byteValue</code>.  Returns the
     *  wrapped value, cast to a <code>byte</code>.
     */
    @Override
    public byte byteValue()
    {
        return (byte)value;
    }

    /**
     *  Overrides <code>Number.shortValue</code>.  Returns the
     *  wrapped value, cast to a <code>short</code>.
     */
    @Override
    public short shortValue()
    {
        return (short)value;
    }

    /**
     *  Overrides <code>Number.intValue</code>.  Returns the
     *  wrapped value, cast to an <code>int</code>.
     */
    @Override
    public int intValue()
    {
        return (int)value;
    }

    /**
     *  Overrides <code>Number.longValue</code>.  Returns the
     *  wrapped value.
     */
    @Override
    public long longValue()
    {
        return value;
    }

    /**
     *  Overrides <code>Number.doubleValue</code>.  Returns the
     *  wrapped value, cast to a <code>double</code>.
     */
    @Override
    public double doubleValue()
    {
        return value;
    }

    /**
     *  Overrides <code>Number.floatValue</code>.  Returns the
     *  wrapped value, cast to a <code>float</code>.
     */
    @Override
    public float floatValue()
    {
        return value;
    }

    /**
     *  Returns the wrapped value as a <code>Long</code>.
     */
    public Number toNumber()
    {
        // Boxes the raw long as a new Long.
        return new java.lang.Long(value);
    }
}
