package unnamed;

import java.util.List;
import java.util.Vector;

/**
 *  Byte-addressed memory shared by the CPU, the loaded program and the memory tables. As a table
 *  it has one row per byte address: column 0 the address, column 1 the byte. The CPU forms
 *  (read, readWord, readImmediate, writeWord, write) tell observers of each access as a READ or
 *  WRITE TableEvent on the cells (address + k, 1); edits through setValueAt are WRITE_BY_USER.
 *  load, peek and poke touch the bytes without any event.
 */
public abstract class Memory extends BaseTableModel
{
	/**
	 * The subclass sets the byte order of a word, and readWord and writeWord go through these two.
	 */
	public abstract int toWord(UnsignedByte b0, UnsignedByte b1, UnsignedByte b2, UnsignedByte b3);

	public abstract UnsignedByte[] toBytes(int value);

	protected abstract boolean isAligned(int address, int size);

	protected abstract UnsignedByte[] readBytes(int address, int count) throws MemoryAccessException;

	protected abstract void writeBytes(int address, UnsignedByte[] values) throws MemoryAccessException;

	public abstract int size();


	/**
	 * The read happens before the event, so a failed access throws with no READ event.
	 */
	public UnsignedByte[] read(int address, int count) throws MemoryAccessException
	{
		UnsignedByte[] values = readBytes(address, count);
		fire(TableEventType.READ, address, count);
		return values;
	}

	public int readWord(int address) throws MemoryAccessException
	{
		UnsignedByte[] b = read(address, 4);
		return toWord(b[0], b[1], b[2], b[3]);
	}

	/**
	 * This is the same as readWord: one word and one READ event over four cells.
	 */
	public int readImmediate(int address) throws MemoryAccessException
	{
		return readWord(address);
	}

	public int read(int address) throws MemoryAccessException
	{
		return readWord(address);
	}

	/**
	 * WRITE is fired only after writeBytes returns, so a fault throws with no event.
	 */
	public void writeWord(int address, int value) throws MemoryAccessException
	{
		writeBytes(address, toBytes(value));
		fire(TableEventType.WRITE, address, 4);
	}

	public void write(int address, int value) throws MemoryAccessException
	{
		writeWord(address, value);
	}


	/**
	 *  Copies bytes into memory from the given address, without events.
	 */
	public void load(int address, byte[] data) throws MemoryAccessException
	{
		// Every byte is wrapped as an UnsignedByte, and the whole array goes in one writeBytes
		// call.
		UnsignedByte[] values = new UnsignedByte[data.length];
		for (int k = 0; k < data.length; k++)
			values[k] = new UnsignedByte(data[k]);
		writeBytes(address, values);
	}

	/**
	 *  Reads size (1 to 4) bytes as a little-endian unsigned value, without events.
	 */
	public int peek(int address, int size) throws MemoryAccessException
	{
		UnsignedByte[] b = readBytes(address, size);
		int value = 0;
		// The highest address comes first, so b[0] ends lowest; e.g. bytes 0x34, 0x12 give 0x1234.
		// With size 4 and a top byte of 0x80 or more, the int is negative.
		for (int k = size - 1; k >= 0; k--)
			value = (value << 8) | (int)b[k].getUnsignedValue();
		return value;
	}

	/**
	 *  Writes the low size (1 to 4) bytes of value, little-endian, without events.
	 */
	public void poke(int address, int value, int size) throws MemoryAccessException
	{
		UnsignedByte[] b = new UnsignedByte[size];
		for (int k = 0; k < size; k++)
			b[k] = new UnsignedByte(value >>> (8 * k));
		writeBytes(address, b);
	}

	/**
	 *  Tells observers that count bytes from address were changed outside the CPU
	 *  (WRITE_BY_USER), so that tables refresh.
	 */
	public void fireUserWrite(int address, int count)
	{
		fire(TableEventType.WRITE_BY_USER, address, count);
	}

	/**
	 *  Tells observers that the instruction at address becomes (set) or stops being (clear) the
	 *  current one: CURSOR_SET or CURSOR_CLEAR on the cell (address, 1).
	 */
	public void fireCursor(int address, boolean set)
	{
		fire(set ? TableEventType.CURSOR_SET : TableEventType.CURSOR_CLEAR, address, 1);
	}

	/**
	 *  Returns a copy of all bytes.
	 */
	public byte[] snapshot()
	{
		// Each byte is read through peek, so a snapshot raises no READ events.
		byte[] image = new byte[size()];
		for (int a = 0; a < image.length; a++)
			image[a] = (byte)peekByte(a);
		return image;
	}

	/**
	 *  Puts back an image taken by snapshot(); observers get one WRITE_BY_USER event for the
	 *  bytes that changed.
	 */
	public void restore(byte[] image)
	{
		List<CellKey> changed = new Vector<CellKey>();
		// Only the overlap of image and memory is compared, and bytes beyond either length are
		// left alone.
		for (int a = 0; a < Math.min(image.length, size()); a++)
			if ((byte)peekByte(a) != image[a])
			{
				pokeByte(a, image[a]);
				changed.add(new CellKey(a, 1));
			}
		// When nothing changed, no event is sent at all.
		if (!changed.isEmpty())
		{
			fireEvent(new TableEvent(TableEventType.WRITE_BY_USER, changed));
		}
	}

	/**
	 *  The table row of an address: rows are byte addresses.
	 */
	public int addressOf(Integer address)
	{
		return address;
	}


	private int peekByte(int address)
	{
		try
		{
			return peek(address, 1);
		}
		catch (MemoryAccessException e)
		{
			// Table callers get an unchecked exception carrying the address in place of
			// MemoryAccessException.
			throw new IndexOutOfBoundsException(address);
		}
	}

	private void pokeByte(int address, int value)
	{
		try
		{
			poke(address, value, 1);
		}
		catch (MemoryAccessException e)
		{
			throw new IndexOutOfBoundsException(address);
		}
	}

	private void fire(TableEventType type, int address, int count)
	{
		// There is one cell per byte in column 1, the value column; e.g. a word access at 8 marks
		// rows 8 to 11.
		List<CellKey> cells = new Vector<CellKey>();
		for (int k = 0; k < count; k++)
			cells.add(new CellKey(address + k, 1));
		fireEvent(new TableEvent(type, cells));
	}


	// TableDataSource

	public Class getColumnClass(int column)
	{
		return column == 0 ? Integer.class : Byte.class;
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int column)
	{
		return column == 0 ? "Address" : "Value";
	}

	public int getRowCount()
	{
		return size();
	}

	public Object getValueAt(int row, int column)
	{
		// The row is the address itself, and the byte is shown signed, e.g. 0xff as -1.
		return column == 0 ? (Object)Integer.valueOf(row) : (Object)Byte.valueOf((byte)peekByte(row));
	}

	public boolean isCellEditable(int row, int column)
	{
		return column == 1;
	}

	public void setValueAt(Object value, int row, int column)
	{
		if (column != 1)
			return;
		pokeByte(row, ((Number)value).intValue());
		fireUserWrite(row, 1);
	}

	public void insertValueAt(Object value, int row, int column)
	{
		// Memory has a fixed size, so inserting overwrites, as set does.
		setValueAt(value, row, column);
	}

	public void setValuesAt(Object[] values, int row, int column)
	{
		if (column != 1)
			return;
		// Every byte is written before one event covers the whole run.
		for (int k = 0; k < values.length; k++)
			pokeByte(row + k, ((Number)values[k]).intValue());
		fireUserWrite(row, values.length);
	}

	public void insertValuesAt(Object[] values, int row, int column)
	{
		setValuesAt(values, row, column);
	}
}
