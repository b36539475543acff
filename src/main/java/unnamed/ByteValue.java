package unnamed;

/**
 *  Wraps a <code>byte</code> as a <code>Number</code>.
 */
public class ByteValue extends Number
{
    byte value;

    /**
     *  Constructs a <code>ByteValue</code> around a <code>byte</code>.
     */
    public ByteValue(byte value)
    {
        this.value = value;
    }

    /**
     *  Overrides <code>Number.byteValue</code>.  Returns the
     *  wrapped value.
     */
    @Override
    public byte byteValue()
    {
        return value;
    }

    /**
     *  Overrides <code>Number.shortValue</code>.  Returns the
     *  wrapped value, cast to a <code>short</code>.
     */
    @Override
    public short shortValue()
    {
        return value;
    }

    /**
     *  Overrides <code>Number.intValue</code>.  Returns the
     *  wrapped value, cast to an <code>int</code>.
     */
    @Override
    public int intValue()
    {
        return value;
    }

    /**
     *  Overrides <code>Number.longValue</code>.  Returns the wrapped
     *  value, cast to a <code>long</code>.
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
     *  Returns the wrapped value as a <code>Byte</code>.
     */
    public Number toNumber()
    {
        // Boxes the raw byte as a new Byte.
        return new java.lang.Byte(value);
    }
}
