/*
 * Holds one byte and reads it back as a value from 0 to 255.
 */
package unnamed;

/**
 *  Wraps an unsigned byte.
 */
public class UnsignedByte
{
    private byte value;

    public UnsignedByte(Byte value)
    {
        this.value = value;
    }

    public UnsignedByte(int value)
    {
        // Only the low eight bits are kept, so 256 is stored as 0 and -1 reads back as 255.
        this.value = (byte)value;
    }

    public long getUnsignedValue()
    {
        return value & 0xFF;
    }

    @Override
    public boolean equals(Object arg)
    {
        UnsignedByte that = (UnsignedByte)arg;
        return this.value == that.value;
    }

    @Override
    public int hashCode()
    {
        return value;
    }
}
