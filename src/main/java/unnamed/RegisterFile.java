package unnamed;

import java.util.List;
import java.util.Vector;

/**
 *  The eight 32-bit registers. Register 15 means no register: it reads as 0 and writes to it are
 *  ignored; 8 to 14 do not exist. As a table: one row per register, column 0 the name, column 1
 *  the value; the CPU's reads and writes are told to observers as READ and WRITE events.
 */
public class RegisterFile extends BaseTableModel
{
	public static final String[] NAMES =
		{"%eax", "%ecx", "%edx", "%ebx", "%esp", "%ebp", "%esi", "%edi"};

	private final int[] values = new int[NAMES.length];

	public int read(int register) throws MemoryFault
	{
		// Tested before the range check, so 15 never faults and fires no event.
		if (register == 15)
			return 0;
		// Negatives and 8 to 14 throw MemoryFault before any event is fired.
		check(register);
		fire(TableEventType.READ, register);
		return values[register];
	}

	public void write(int register, int value) throws MemoryFault
	{
		if (register == 15)
			return;
		// Nothing is stored for a bad register, since the check throws first.
		check(register);
		values[register] = value;
		fire(TableEventType.WRITE, register);
	}

	/**
	 * Not checked and fires no event; 15 or any index outside 0 to 7 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int get(int register)
	{
		return values[register];
	}

	/**
	 * Fires WRITE_BY_USER, not WRITE, so observers can tell a user edit from a CPU write.
	 */
	public void set(int register, int value)
	{
		values[register] = value;
		fire(TableEventType.WRITE_BY_USER, register);
	}

	public void clear()
	{
		// All eight value cells go out in one event rather than eight.
		List<CellKey> cells = new Vector<CellKey>();
		for (int r = 0; r < values.length; r++)
		{
			values[r] = 0;
			cells.add(new CellKey(r, 1));
		}
		fireEvent(new TableEvent(TableEventType.WRITE_BY_USER, cells));
	}

	private void check(int register) throws MemoryFault
	{
		if (register < 0 || register >= values.length)
			throw new MemoryFault(register);
	}

	private void fire(TableEventType type, int register)
	{
		fireEvent(new TableEvent(type, register, 1));
	}


	// TableDataSource

	public Class getColumnClass(int column)
	{
		return column == 0 ? String.class : Integer.class;
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int column)
	{
		return column == 0 ? "Register" : "Value";
	}

	public int getRowCount()
	{
		return values.length;
	}

	public Object getValueAt(int row, int column)
	{
		return column == 0 ? NAMES[row] : Integer.valueOf(values[row]);
	}

	public boolean isCellEditable(int row, int column)
	{
		return column == 1;
	}

	public void setValueAt(Object value, int row, int column)
	{
		// Only the value column is taken; a non-Number value throws ClassCastException.
		if (column == 1)
			set(row, ((Number)value).intValue());
	}

	public void insertValueAt(Object value, int row, int column)
	{
		setValueAt(value, row, column);
	}

	public void setValuesAt(Object[] values, int row, int column)
	{
		// Fills consecutive rows from row; a run past row 7 throws once it leaves the array.
		for (int k = 0; k < values.length; k++)
			setValueAt(values[k], row + k, column);
	}

	public void insertValuesAt(Object[] values, int row, int column)
	{
		setValuesAt(values, row, column);
	}
}
