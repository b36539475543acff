package unnamed;

import java.util.Observable;

import javax.swing.event.UndoableEditListener;

/**
 *  Observable table source; changes go to observers as TableEvents.  Rows and
 *  cells cannot be inserted or deleted unless a subclass says otherwise.
 */
public abstract class BaseTableModel extends Observable implements TableDataSource
{
    protected void fireEvent(TableEvent event)
    {
        // Observable notifies nobody unless setChanged comes first.
        setChanged();
        notifyObservers(event);
    }

    /**
     * These edits do nothing here; a subclass that allows them overrides them.
     */
    public void insertValueAt(Object value, int row, int column)
    {
    }

    public void setValuesAt(Object[] values, int row, int column)
    {
    }

    public void insertValuesAt(Object[] values, int row, int column)
    {
    }

    /**
     * false means no row was inserted or deleted.
     */
    public boolean insertRow(int row)
    {
        return false;
    }

    public boolean deleteRow(int row)
    {
        return false;
    }

    public boolean canInsertRow(int row)
    {
        return false;
    }

    public boolean canDeleteRow(int row)
    {
        return false;
    }

    public void addUndoListener(UndoableEditListener undoListener)
    {
    }
}
