package unnamed;

import java.util.HashSet;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Table model over program lines kept twice: in display order in rows and keyed by start address
 * in rowsByAddress; every edit must keep both in step.
 */
public abstract class RowTableModel extends BaseTableModel
{
    Binary editor;
    Vector<ProgramLine> rows;
    SortedMap<Integer, ProgramLine> rowsByAddress;
    private RowKind kind;
    private Vector<RowChangeListener> listeners = new Vector<RowChangeListener>();

    /**
     *  Constructs a table model.
     */
    RowTableModel(Binary editor, RowKind kind)
    {
        this.editor = editor;
        this.kind = kind;
        rows = new Vector<ProgramLine>();
        rowsByAddress = new TreeMap<Integer, ProgramLine>();
    }

    /**
     * Compares row count first, then each pair of rows by instruction, stopping at the first
     * mismatch.
     */
    public boolean hasSameRows(RowTableModel other)
    {
        boolean result = rows.size() == other.rows.size();
        for (int i = 0; result && (i < rows.size()); i++)
            result &= rows.get(i).hasSameInstruction(other.rows.get(i));
        return result;
    }

    /**
     *  Returns the vector of program line objects in the model.
     */
    public Vector<ProgramLine> getRows()
    {
        return rows;
    }

    public RowKind getKind()
    {
        return kind;
    }

    /**
     *  Returns the number of rows in the model.
     */
    public int countRows()
    {
        return rows.size();
    }

    /**
     *  Returns the starting address of the row range defined by this model.
     */
    public int getStartAddress()
    {
        // An empty model starts at address 0.
        return rowsByAddress.size() > 0 ? rowsByAddress.get(rowsByAddress.firstKey()).getAddress() : 0;
    }

    /**
     *  Returns the length of the range defined by this model.
     */
    public int getLength()
    {
        if (rowsByAddress.size() > 0)
        {
            ProgramLine lastRow = rowsByAddress.get(rowsByAddress.lastKey());
            // Span runs from the first row's address to one past the last byte of the highest row;
            // for rows at 0x100 and 0x104 of size 4 this gives 8.
            return lastRow.getAddress() + lastRow.getSize() - getStartAddress();
        }
        else
            return 0;
    }

    public ProgramLine getRow(int row)
    {
        return rows.get(row);
    }

    /**
     *  Returns the index of a row, given its address.  May return -1.
     */
    public int indexOfAddress(int address)
    {
        // Returns -1 when no row starts exactly at the address, since indexOf of null finds
        // nothing.
        return rows.indexOf(rowsByAddress.get(address));
    }

    /**
     *  Returns the row from this model, given a memory address.  Handles
     *  addresses inside a row's span.  May return null if the address is not
     *  in the range represented by this table model.
     */
    public ProgramLine findRow(int address)
    {
        ProgramLine row = rowsByAddress.get(address);
        if (row != null)
            return row;

        // Falls back to a linear scan so an address inside a multi-byte row still finds that row.
        for (ProgramLine candidate : rows)
        {
            if ((address >= candidate.getAddress()) && (address <= candidate.getAddress() + candidate.getSize() - 1))
                return candidate;
        }
        return null;
    }

    /**
     *  Shifts the addresses of the rows from baseIndex on by change, notifies
     *  observers, re-indexes the symbols of those rows and expands or
     *  contracts the editor's address range.
     */
    private void shiftRows(int baseIndex, int change)
    {
        assert (baseIndex >= 0) && (baseIndex < rows.size());
        // All old keys are removed before any new key is put, so a shifted row cannot overwrite a
        // not-yet-moved row that sits at its new address.
        for (int i = baseIndex; i < rows.size(); i++)
        {
            ProgramLine row = rows.get(i);
            int address = row.getAddress();
            rowsByAddress.remove(address);
            row.setAddress(address + change);
        }
        for (int i = baseIndex; i < rows.size(); i++)
        {
            ProgramLine row = rows.get(i);
            rowsByAddress.put(row.getAddress(), row);
            fireEvent(new TableEvent(TableEventType.WRITE_BY_USER, i, 0));
        }
        // After the shift, the base row's address minus change is its old address, which is where
        // the inserted bytes begin. The bytes move before the rows are reassembled and their
        // labels re-indexed, which may reassemble rows that name them.
        if (change > 0)
            editor.expandRange(this.rows.get(baseIndex).getAddress() - change, change, getStartAddress() + getLength() - 1);
        else
            editor.contractRange(this.rows.get(baseIndex).getAddress(), -change, getStartAddress() + getLength() - 1 - change);
        // This local list shadows the field; it holds only the shifted rows for the symbol
        // reindex.
        Vector<ProgramLine> rows = new Vector<ProgramLine>();
        for (int i = baseIndex; i < this.rows.size(); i++)
            rows.add(this.rows.get(i));
        for (ProgramLine row : rows)
            row.reassemble();
        editor.getSymbols().updateAll(rows);
    }

    /**
     *  Inserts a row into the table model.
     */
    @Override
    public boolean insertRow(int row)
    {
        assert (row >= 0) && (row <= rows.size());
        if (!canInsertRow(row))
            return false;

        // Appending at the end takes the address just past the last row; with no rows this reads
        // index -1 and throws.
        int address = (row < rows.size()) ? rows.get(row).getAddress() :
                      (rows.get(row - 1).getAddress() + rows.get(row - 1).getSize());
        ProgramLine newRow = createRow(address);
        // The undo edit is recorded before the model changes.
        editor.addEdit(new InsertRowEdit(this, row, newRow));
        insertRowAt(row, newRow);
        editor.setModified(true);
        return true;
    }

    void insertRowAt(int row, ProgramLine newRow)
    {
        fireEvent(new TableEvent(TableEventType.CHANGING, cellsForRow(row)));
        // Rows after the new one move up by its size, so its own address stays where the old row
        // was.
        rows.insertElementAt(newRow, row);
        if (row + 1 < rows.size())
            shiftRows(row + 1, newRow.getSize());
        rowsByAddress.put(newRow.getAddress(), newRow);
        editor.getSymbols().updateEntry(newRow);
        notifyListeners();
        newRow.reassemble();

        fireEvent(new TableEvent(TableEventType.ROWS_INSERTED, row, row));
    }

    /**
     *  Queries whether a row can be inserted at a given position: the table
     *  must have room for it before the next table or the memory's end.
     */
    @Override
    public boolean canInsertRow(int row)
    {
        return getStartAddress() + getLength() + createRow(0).getSize() <= editor.nextStart(this);
    }

    /**
     *  Deletes a row from the table model.
     */
    @Override
    public boolean deleteRow(int row)
    {
        assert (row >= 0) && (row < rows.size());

        if (canDeleteRow(row))
        {
            ProgramLine oldRow = rows.get(row);
            editor.addEdit(new DeleteRowEdit(this, row, oldRow));
            removeRowAt(row);
            editor.setModified(true);
            return true;
        }
        else
            return false;
    }

    final void removeRowAt(int row)
    {
        assert canDeleteRow(row);

        fireEvent(new TableEvent(TableEventType.CHANGING, cellsForRow(row)));
        // The map entry is removed before the shift so shiftRows does not drop a row that moves
        // onto the deleted address.
        ProgramLine deletedRow = rows.get(row);
        rowsByAddress.remove(deletedRow.getAddress());
        rows.removeElementAt(row);
        if (row < rows.size())
            shiftRows(row, -deletedRow.getSize());

        editor.getSymbols().removeEntry(deletedRow);
        notifyListeners();
        fireEvent(new TableEvent(TableEventType.ROWS_DELETED, row, row));
    }

    /**
     *  Queries whether a row can be deleted.  The base implementation allows
     *  deletes as long as more than one row remains.
     */
    @Override
    public boolean canDeleteRow(int row)
    {
        // At least one row must always remain.
        return rows.size() > 1;
    }

    protected void setRow(ProgramLine row)
    {
        assert kind == RowKind.INSTRUCTIONS && row instanceof InstructionLine ||
               kind == RowKind.DATA && row instanceof DataLine;

        Integer address = row.getAddress();
        ProgramLine current = rowsByAddress.get(address);
        // An existing row at the same address is updated in place, keeping its identity, so edits
        // and symbols that hold it stay valid.
        if ((current == null) || !current.equals(row))
        {
            int oldLength = getLength();
            if (current != null)
            {
                int originalSize = current.getSize();
                current.copyFrom(row);
                row = current;
                int rowIndex = rows.indexOf(row);
                // Only a size change in a row that is not last moves the rows after it.
                if ((rowIndex != rows.size() - 1) && (originalSize != row.getSize()))
                    shiftRows(rowIndex + 1, row.getSize() - originalSize);
                row.reassemble();
                fireEvent(new TableEvent(TableEventType.WRITE_BY_USER, cellsForRow(rows.indexOf(row))));
            }
            else
            {
                rowsByAddress.put(address, row);
                // A row past the current last address is simply appended; any other new address
                // needs a full rebuild to keep address order.
                if (rowsByAddress.lastKey() == address)
                {
                    rows.add(row);
                    fireEvent(new TableEvent(TableEventType.WRITE_BY_USER, cellsForRow(rows.indexOf(row))));
                }
                else
                {
                    rebuildRows();
                }
            }
            row.reassemble();
            editor.getSymbols().updateEntry(row);
            if (getLength() != oldLength)
                notifyListeners();
        }
    }

    protected void replaceRows(Vector<ProgramLine> deleteList, Vector<ProgramLine> addList)
    {
        if (deleteList != null)
            for (ProgramLine row : deleteList)
            {
                rowsByAddress.remove(row.getAddress());
                editor.getSymbols().removeEntry(row);
            }
        if (addList != null)
            for (ProgramLine row : addList)
            {
                rowsByAddress.put(row.getAddress(), row);
                editor.getSymbols().updateEntry(row);
            }
        rebuildRows();
    }

    /**
     * Maps an event given in memory cells, where row is an address, to the rows of this model and
     * returns one cell per byte of each affected row.
     */
    TableEvent translateEvent(TableEvent event)
    {
        HashSet<ProgramLine> affectedRows = new HashSet<ProgramLine>();
        List<CellKey> cells = new Vector<CellKey>();
        for (CellKey cell : event.getCells())
        {
            int address = cell.row;
            if ((kind == RowKind.DATA))
                address = (address >>> 2) << 2;

            // Constrain to data address range of model.
            if ((address >= getStartAddress()) && (address <= getStartAddress() + getLength() - 1))
            {
                ProgramLine row = findRow(address);
                if (row != null)
                {
                    affectedRows.add(row);
                    if (!isEditable(cell.column))
                        editor.setModified(true);
                }
            }
        }

        for (ProgramLine row : affectedRows)
        {
            if ((event.getType() == TableEventType.WRITE) || (event.getType() == TableEventType.WRITE_BY_USER))
            {
                int size = row.getSize();
                // A row that grows or shrinks after re-decoding is handed to the subclass with its
                // old size.
                if (row.updateInstruction())
                {
                    if (row.getSize() != size)
                        resizeRow(row, size);
                    if (kind == RowKind.INSTRUCTIONS)
                        editor.setModified(true);
                }
            }
            this.fireEvent(new TableEvent(event.getType(), cellsForRow(rows.indexOf(row))));

            // Report every byte of the row, in column 1.
            for (int byte_ = 0; byte_ < row.getSize(); byte_++)
                cells.add(new CellKey(row.getAddress() + byte_, 1));
        }
        return new TableEvent(event.getType(), cells);
    }

    /**
     *  Determines whether a column is editable.
     */
    abstract boolean isEditable(int column);

    /**
     *  Triggers an action when a row must be resized.  This is called so that
     *  subclasses can take the appropriate action.
     *
     *  @param row Program line that has changed size.
     *  @param oldSize Prior size of the program line.
     */
    abstract void resizeRow(ProgramLine row, int oldSize);

    /**
     *  Does the work of synchronizing the instructions vector with the map
     *  of instructions by address.
     */
    void rebuildRows()
    {
        // Takes the rows in address order from the map and fires a write for each index whose row
        // differs from the old list.
        Vector<ProgramLine> oldRows = rows;
        rows = new Vector<ProgramLine>(rowsByAddress.values());
        for (ProgramLine row : rows)
        {
            int i = rows.indexOf(row);
            if ((i >= oldRows.size()) || !row.equals(oldRows.get(i)))
                fireEvent(new TableEvent(TableEventType.WRITE_BY_USER, cellsForRow(i)));
        }
    }

    /**
     *  Marks the primary column of every row whose text followLabels changed.
     */
    void markLabelsChanged()
    {
        for (ProgramLine row : rows)
            if (row.followLabels() && (getPrimaryColumn() >= 0))
                fireEvent(new TableEvent(TableEventType.WRITE_BY_USER, rows.indexOf(row), getPrimaryColumn()));
    }

    /**
     *  Marks the primary column of every row whose text refreshText changed.
     */
    void markValuesChanged()
    {
        for (ProgramLine row : rows)
            if (row.refreshText() && (getPrimaryColumn() >= 0))
                fireEvent(new TableEvent(TableEventType.WRITE_BY_USER, rows.indexOf(row), getPrimaryColumn()));
    }

    List<CellKey> cellsForRow(int row)
    {
        List<CellKey> result = new Vector<CellKey>();
        for (int column = 0; column < getColumnCount(); column++)
            result.add(new CellKey(row, column));
        return result;
    }

    /**
     *  Returns the number of rows in the model.
     */
    @Override
    public int getRowCount()
    {
        return rows.size();
    }

    /**
    *   Adds a listener for changes to the model.
    */
    public void addListener(RowChangeListener listener)
    {
        listeners.add(listener);
    }

    /**
    *   Notifies listeners that the model has changed.
    */
    protected void notifyListeners()
    {
        for (RowChangeListener listener : listeners)
            listener.rowsChanged();
    }

    /**
     * Builds an empty row of this model's kind at the given address.
     */
    abstract ProgramLine createRow(int address);

    /**
     * A negative value means the model has no primary column, and the mark methods then fire
     * nothing.
     */
    public abstract int getPrimaryColumn();

    public void setValueAt(Object value, int row, int column) {
        if (row < getRowCount()) {
            ProgramLine line = rows.get(row);
            assert line != null;
            if (column == 2) {
                String l = ((LabelCell)value).toString().trim();
                if (!l.equals(line.getLabel())) {
                    // The edit is recorded before the line changes.
                    editor.addEdit(new CellValueEdit(this,
                                                          String.format("Label Change at 0x%x\n", line.getAddress()),
                                                          row, 2, EditField.LABEL));
                    editor.setModified(true);
                    line.setLabel(l);
                    fireEvent(new TableEvent(TableEventType.WRITE_BY_USER, row, column));
                }
            }
            else if (column == 3) {
                ValueCell v = (ValueCell)value;
                if (v.hasChanged()) {
                    editor.addEdit(new CellValueEdit(this,
                                                          String.format("%s Change at 0x%x\n", getKind() == RowKind.DATA ? "Data" : "Instruction", line.getAddress()),
                                                          row, 3, EditField.VALUE));
                    // A value change goes through the editor rather than the line. No event
                    // is fired here.
                    editor.replaceLine(line.getAddress(), line.getLabel(), v.toString(), line.getComment());

                    editor.setModified(true);
                }
            }
            else if (column == 4) {
                String c = ((String)value).trim();
                if (!c.equals(line.getComment())) {
                    editor.addEdit(new CellValueEdit(this,
                                                          String.format("Comment Change at 0x%x\n", line.getAddress()),
                                                          row, 4, EditField.COMMENT));
                    line.setComment(c);
                    editor.setModified(true);
                    fireEvent(new TableEvent(TableEventType.WRITE_BY_USER, row, column));
                }
            }
            else
                throw new AssertionError();
        }
    }
}
