package unnamed;

import java.util.Observer;

import javax.swing.event.UndoableEditListener;

/**
 * Table contract shared by the row models and the composite model; changes are reported to
 * observers.
 */
public interface TableDataSource
{
    public void addObserver(Observer listener);

    /**
     *  Returns the class of a column given its index.
     */
    public Class getColumnClass(int column);

    /**
     *  Returns the number of columns in the table model.
     */
    public int getColumnCount();

    /**
     *  Returns the name of a column, given its index.
     */
    public String getColumnName(int column);

    /**
     *  Returns the number of rows in the model.
     */
    public int getRowCount();

    /**
     *  Returns the value of a cell, given its row and column numbers.
     */
    public Object getValueAt(int row, int column);

    /**
     *  Indicates whether a cell is editable or not.
     */
    public boolean isCellEditable(int row, int column);

    /**
     *  Sets the value of a cell, given its row and column numbers.
     */
    public void setValueAt(Object value, int row, int column);

    /**
     *  Inserts a value at the given row and column.
     */
    public void insertValueAt(Object value, int row, int column);

/**
 *  Sets values of cells from a given index.  This has the effect of setting the values of many cells at once.
 */
    public void setValuesAt(Object[] values, int row, int column);

/**
 *  Inserts values starting at the given row and column.
 */
    public void insertValuesAt(Object[] values, int row, int column);

/**
 *  Inserts a row into the table model.
 */
    public boolean insertRow(int row);

/**
 *  Deletes a row from the table model.
 */
    public boolean deleteRow(int row);

/**
 *  Queries whether a row can be inserted at a given position.
 */
    public boolean canInsertRow(int row);

/**
 *  Queries whether a row can be deleted from a given position.
 */
    public boolean canDeleteRow(int row);

    /**
     * Undoable edits made through this source are sent to this listener.
     */
    public void addUndoListener(UndoableEditListener undoListener);
}
