/*
 * Joins two TableDataSource models side by side into one table: the first model's columns come
 * first, then the second's, and the row count is the larger of the two. modelFor and localIndex
 * split each column index between the models. Cells past the shorter model's end read as null and
 * are not editable. Row inserts or deletes go to both models, and only when both allow them.
 * Events from the second model are forwarded with their column numbers shifted past the first
 * model's columns.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class CombinedSelectionModel
    extends BaseTableModel
    implements Observer
{
    private TableDataSource firstModel;
    private TableDataSource secondModel;

    public CombinedSelectionModel(TableDataSource firstModel, TableDataSource secondModel) {
        this.firstModel = firstModel;
        this.secondModel = secondModel;

        // Registering with both sources is what drives update; without it neither model's changes
        // would be passed on.
        firstModel.addObserver(this);
        secondModel.addObserver(this);
    }

    public boolean insertRow(int row) {
        if (canInsertRow(row)) {
            // The asserts expect each insert to succeed once canInsertRow has passed.
            boolean ok = firstModel.insertRow(row); assert ok;
            ok = secondModel.insertRow(row); assert ok;
            return true;
        }
        return false;
    }

    /**
     * Deletes the row from both models only when canDeleteRow holds. The asserts expect each delete
     * to succeed once that check has passed.
     */
    public boolean deleteRow(int row) {
        if (canDeleteRow(row)) {            
            boolean ok = firstModel.deleteRow(row); assert ok;
            ok = secondModel.deleteRow(row); assert ok;
            return true;
        }
        return false;
    }

    public boolean canInsertRow(int row) {
        return firstModel.canInsertRow(row) && secondModel.canInsertRow(row);
    }

    public boolean canDeleteRow(int row) {
        return firstModel.canDeleteRow(row) && secondModel.canDeleteRow(row);
    }
    
    /**
     * Any observable other than firstModel is treated as the second model, and obj must be a
     * TableEvent. If the first model has 5 columns, a cell at column 1 from the second is
     * forwarded as column 6.
     */
    public void update(Observable o, Object obj) {
        TableEvent event = (TableEvent)obj;
        if (o == firstModel) {
            fireEvent(event);
        }
        else {
            // the second model's columns come after the first model's
            Vector<CellKey> cells = new Vector<CellKey>();
            for (CellKey k : event.getCells()) {
                cells.add(new CellKey(k.row, k.column + firstModel.getColumnCount()));
            }
            fireEvent(new TableEvent(event.getType(), cells));
        }
    }
    
    private TableDataSource modelFor(int column) {
        return column < firstModel.getColumnCount() ? firstModel : secondModel;
    }
    
    /**
     * Example: with 5 first-model columns, combined column 7 maps to column 2 of the second model,
     * while column 3 stays 3.
     */
    private int localIndex(int column) {
        return column - (column < firstModel.getColumnCount() ? 0 : firstModel.getColumnCount());
    }
    
    public Class getColumnClass(int column) {
        return modelFor(column).getColumnClass(localIndex(column));
    }

    public int getColumnCount() {
        return firstModel.getColumnCount() + secondModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return modelFor(column).getColumnName(localIndex(column));
    }

    public int getRowCount() {
        return Math.max(firstModel.getRowCount(), secondModel.getRowCount());
    }

    public Object getValueAt(int row, int column) {
        // Rows beyond the chosen model's own row count read as null.
        return row < modelFor(column).getRowCount() ? modelFor(column).getValueAt(row, localIndex(column)) : null;
    }

    public boolean isCellEditable(int row, int column) {
        return row < modelFor(column).getRowCount() ? modelFor(column).isCellEditable(row, localIndex(column)) : false;
    }

    public void setValueAt(Object value, int row, int column) {
        if (row < modelFor(column).getRowCount())
            modelFor(column).setValueAt(value, row, localIndex(column));
    }
}
