/*
 * Byte-array memory of fixed size with little-endian word packing: toWord and toBytes convert
 * between an int and four UnsignedBytes, and readBytes and writeBytes copy whole ranges only after
 * a bounds check that throws MemoryAccessException.
 */
package unnamed;

import lombok.SneakyThrows;

public class ByteMemory	extends Memory
{

	@Override
	public int toWord(UnsignedByte b0, UnsignedByte b1, UnsignedByte b2, UnsignedByte b3)
	{
		// b0 is the least significant byte, so bytes 0x78, 0x56, 0x34, 0x12 give 0x12345678.
		return (int)((b3.getUnsignedValue() << 24) | (b2.getUnsignedValue() << 16) |
			(b1.getUnsignedValue() << 8) | b0.getUnsignedValue());
	}

	@Override
	public UnsignedByte[] toBytes(int v)
	{
		UnsignedByte[] b = new UnsignedByte[4];

		b[3] = new UnsignedByte(v >>> 24);
		b[2] = new UnsignedByte(v >>> 16);
		b[1] = new UnsignedByte(v >>> 8);
		b[0] = new UnsignedByte(v);

		return b;
	}


	private byte[] bytes;

	public ByteMemory(int size)
	{
		bytes = new byte[size];
	}


	@Override
	protected boolean isAligned(int address, int size)
	{
		return address % size == 0;
	}


	@Override
	@SneakyThrows
	protected UnsignedByte[] readBytes(int address, int count)
	{
		// Rejects any range that runs past the end; with size 16, address 13 and count 4 the last
		// index is 16, so it throws.
		if (address < 0 || address + count - 1 >= bytes.length)
			throw new MemoryAccessException();

		UnsignedByte[] result = new UnsignedByte[count];
		for (int k = 0; k < count; k++)
			result[k] = new UnsignedByte(bytes[address + k]);

		return result;
	}

	@Override
	protected void writeBytes(int address, UnsignedByte[] values) throws MemoryAccessException
	{
		if (address < 0 || address + values.length - 1 >= bytes.length)
			throw new MemoryAccessException();

		for (int k = 0; k < values.length; k++)
			bytes[address + k] = (byte) values[k].getUnsignedValue();
	}

	@Override
	public int size()
	{
		return bytes.length;
	}
}
