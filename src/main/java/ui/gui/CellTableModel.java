package ui.gui;

import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import unnamed.CellKey;
import unnamed.TableDataSource;
import unnamed.TableEvent;
import unnamed.TableEventType;

/**
 * Table model that maps a range of rows and a selection of columns of a
 * TableDataSource to a view. Single columns appear once per view row, while
 * repeated columns appear once for each source row in a group of rows.
 * Registered {@link TableListener}s are notified of changing and changed cells.
 */
class CellTableModel extends AbstractTableModel implements Observer {

    /**
     * View row r covers source rows dataStart + r*groupSize through that plus groupSize - 1.
     */
    private TableDataSource source;
    private int dataStart;
    private int rowCount;
    
    //settings for column selection
    private List<Integer> singleColumns, repeatColumns;
    private int groupSize;
    private List<String> columnNames;
    
    private List<TableListener> listeners = new Vector<TableListener>();
    
    CellTableModel(TableDataSource source, int dataStart, int rows, int groupSize,
            List<Integer> singleColumns, List<Integer> repeatColumns, List<String> columnNames) {
        
        this.source = source;
        this.dataStart = dataStart;
        rowCount = rows;
        this.singleColumns = singleColumns != null ? singleColumns : new Vector<Integer>();
        this.repeatColumns = repeatColumns != null ? repeatColumns : new Vector<Integer>();
        this.groupSize = groupSize;
        this.columnNames = columnNames;

        // The model observes its source from construction on and is never removed.
        this.source.addObserver(this);
        
    }

    /**
     * Get the start of the data range in the table, 0 for the first
     * row of the data source.
     * 
     * @return the start of the data range in the table
     */
    public int getDataStart() {
        return dataStart;
    }
    
    /**
     * Get the number of data points represented among all columns.
     * 
     * @return the number of data points represented by the table
     */
    public int getCellCount() {
        // For example, 10 view rows with a group size of 4 cover 40 source rows.
        return rowCount * groupSize; 
    }

    /**
     * Change the number of viewable rows.
     * 
     * @param rows the number of rows the table should now display
     */
    public void setRowCount(int rows) {
        
        // The old count is kept so the fired event covers only the added or removed rows.
        final int oldRowCount = rowCount;
        rowCount = rows;
            
        if(rowCount > oldRowCount)
            fireTableRowsInserted(oldRowCount, rowCount - 1);
        else if(rowCount < oldRowCount)
            fireTableRowsDeleted(rowCount, oldRowCount - 1);

    }

    public int getRows() {
        return rowCount;
    }

    /**
     * Test if the specified index is below the number of single columns. 
     * 
     * @param column the index to test
     * @return <code>true</code> if the index is below the number of single columns
     */
    public boolean isSingleColumn(int column) {
        return column < singleColumns.size();
    }
    
    /**
     * Insert a source row for each row of the group starting at the
     * specified view row.
     * 
     * @param row the view row at which to insert
     * @return the result of the last insertion
     */
    public boolean insertRow(int row) {
        
        // The bound is in source cells, not view rows.
        assert row >= 0 && row <= rowCount * groupSize;
        
        boolean result = false;
    
        for(int offset = 0; offset < groupSize; offset++) {

            // toSourcePosition is recalculated each pass with the same row, so each insert goes one
            // past the previous one.
            boolean nextResult = source.insertRow(toSourcePosition(row, 0).row + offset);
            // Once an insertion succeeds, every later one is expected to succeed too.
            assert !result || nextResult;
            result = nextResult;
            
        }

        return result;
        
    }
    
    /**
     * Delete the source rows of the group at the specified view row.
     * 
     * @param row the view row to remove
     * @return the result of the last deletion
     */
    public boolean deleteRow(int row) {

        assert row >= 0 && row < rowCount * groupSize;
        
        boolean result = false;
        
        for(int offset = 0; offset < groupSize; offset++) {

            // Each deletion moves the rest of the group down, so every pass deletes the group's
            // first row.
            boolean nextResult = source.deleteRow(toSourcePosition(row, 0).row);
            assert !result || nextResult;
            result = nextResult;
            
        }

        return result;
        
    }
    
    public CellKey previousCell(CellKey selected) {
        
        int row = selected.row;
        int column = selected.column - 1;

        // Moving left past the first repeated column wraps to the last column of the previous row,
        // never into the single columns.
        if(column == singleColumns.size() - 1) {
            row--;
            column = singleColumns.size() + repeatColumns.size() * groupSize - 1;
        }

        // Returns null before the first row.
        return row == -1 ? null : new CellKey(row, column);
        
    }
    
    public CellKey nextCell(CellKey selected) {
        
        int row = selected.row;
        int column = selected.column + 1;
        
        // Moving right past the last column wraps to the first repeated column of the next row.
        if(column == singleColumns.size() + repeatColumns.size() * groupSize) {
            row++;
            column = singleColumns.size();
        }
        
        // Returns null after the last row.
        return row >= rowCount ? null : new CellKey(row, column);
        
    }

    /**
     * Look up the position of a cell in this table model from the
     * position in the table's source data.
     * 
     * @param row cell's row in source's table model
     * @param column cell's column in source's table model
     * @return a new CellKey specifying the cell's position
     *         in this table model
     */
    private CellKey toViewPosition(int row, int column) {
        
        int rawRow = row - dataStart;
        int resultRow = rawRow/groupSize, resultColumn;
        
        if(singleColumns.contains(column))
            resultColumn = singleColumns.indexOf(column); 
        else {
            
            assert repeatColumns.contains(column);
            // For example, with one single column, three repeated columns and group size 2, the
            // second source row of a group puts its first repeated column at view column 1 + 0 + 3
            // = 4.
            resultColumn = singleColumns.size() + repeatColumns.indexOf(column) + rawRow % groupSize *
                    repeatColumns.size();
            
        }
        
        return new CellKey(resultRow, resultColumn);
        
    }
    
    /**
     * Look up a cell's position in the source table model from
     * its location in this table.
     * 
     * @param row a row position in the view
     * @param column a column position in the view
     * 
     * @return a new CellKey specifying the cell's position
     *         in the source
     */
    private CellKey toSourcePosition(int row, int column) {
        
        // Single columns always map to the first source row of the group.
        int resultRow = row * groupSize + dataStart, resultColumn;
        
        if(column < singleColumns.size())
            resultColumn = singleColumns.get(column);
        else {

            column -= singleColumns.size();
            // For example, with one single column, three repeated columns and group size 2, view
            // column 4 maps to group offset 1 and repeated column 0.
            resultRow += column/repeatColumns.size();
            resultColumn = repeatColumns.get(column % repeatColumns.size());
            
        }
        
        return new CellKey(resultRow, resultColumn);
        
    }

    /**
     * Update the table in response to an event from the data source.
     * 
     * @param observable the observed data source
     * @param obj a <code>TableEvent</code> containing data about the event
     */
    public void update(Observable observable, Object obj) {
        
        // The observable must send a TableEvent; any other argument fails this cast.
        TableEvent event = (TableEvent)obj;

        //announce pending changes to the listeners
        if(event.getType() == TableEventType.CHANGING) {
            
            //only repeated columns are announced
            Vector<CellKey> changing = new Vector<CellKey>();
            
            for(CellKey cell : event.getCells())
                if(repeatColumns.contains(cell.column))
                    changing.add(toViewPosition(cell.row, cell.column));

            notifyChanging(true, changing);
            
        } else if(event.getType() == TableEventType.ROWS_INSERTED) {
            
            // The first cell's row and column hold the first and last inserted source rows. They
            // are translated to view rows, so the count grows by last - first + 1 view rows.
            final int first = (event.getCells().get(0).row - dataStart) / groupSize;
            final int last = (event.getCells().get(0).column - dataStart) / groupSize;
            rowCount += last - first + 1;
            fireTableRowsInserted(first, last);
            
        } else if(event.getType() == TableEventType.ROWS_DELETED) {
            
            final int first = (event.getCells().get(0).row - dataStart) / groupSize;
            final int last = (event.getCells().get(0).column - dataStart) / groupSize;
            rowCount -= last - first + 1;
            fireTableRowsDeleted(first, last);
            
        } else {
        
            List<CellKey> viewCells = new Vector<CellKey>(); 
            
            //translate cells inside the viewable data range
            for(CellKey cell : event.getCells())
                if(cell.row >= dataStart && cell.row < dataStart + rowCount * groupSize)
                    if(singleColumns.contains(cell.column) || repeatColumns.contains(cell.column))
                        viewCells.add(toViewPosition(cell.row, cell.column));
            
            TableEvent displayEvent = new TableEvent(event.getType(), viewCells);
            // Listeners hear about the event even when no cell of it is visible here.
            notifyChanged(displayEvent);
            
            //update cells on writes, or whenever listeners are registered
            if((displayEvent.getType() == TableEventType.WRITE || displayEvent.getType() == TableEventType.WRITE_BY_USER)
                    || !listeners.isEmpty()) {
                
                for(CellKey cell : viewCells) {

                    assert cell.row >= 0 && cell.row < rowCount;
                    assert cell.column >= 0 && cell.column < getColumnCount();
                    fireTableCellUpdated(cell.row, cell.column);
                    
                }
                
            }
            
        }
            
    }
    
    public TableDataSource getSource() {
        return source;
    }
    
    public String getColumnName(int column) {

        // A null name list, or a null entry, falls back to the source's name for the mapped
        // column.
        return columnNames != null && columnNames.get(column) != null ? columnNames.get(column) : 
            source.getColumnName(toSourcePosition(0, column).column);
            
    }
    
    public Class getColumnClass(int column) {
        return source.getColumnClass(toSourcePosition(0,  column).column);
    }

    public int getRowCount() {
        return rowCount;
    }
    
    public int getColumnCount() {
        return singleColumns.size() + repeatColumns.size() * groupSize;
    }

    public Object getValueAt(int row, int column) {
        
        CellKey index = toSourcePosition(row, column);

        // Rows past the end of the source show as empty and cannot be edited.
        if(index.row < source.getRowCount())
            return source.getValueAt(index.row, index.column);
        else
            return null;
        
    }
    
    public boolean isCellEditable(int row, int column) {
        
        CellKey index = toSourcePosition(row, column);

        //return value from source if index is valid
        if(index.row < source.getRowCount())
            return source.isCellEditable(index.row, index.column);
        else
            return false;
        
    }
    
    public void setValueAt(Object aValue, int row, int column) {
        
        CellKey index = toSourcePosition(row, column);

        // Listeners are told before the source changes, with false marking a change made through
        // the model.
        notifyChanging(false, Arrays.asList(new CellKey(row, column)));
        source.setValueAt(aValue, index.row, index.column);
        
    }
    
    /**
     * Add a new listener to be notified of changing and
     * changed cells.
     * 
     * @param listener the listener to add
     */
    public void addListener(TableListener listener) {
        listeners.add(listener);
    }
    
    public void notifyChanged(TableEvent change) {
        
        for(TableListener listener : listeners)
            listener.onCellsChanged(change);
        
    }

    public void notifyChanging(boolean fromSource, List<CellKey> changes) {
        
        //notify listeners before cells change
        for(TableListener listener : listeners)
            listener.onCellsChanging(fromSource, changes);
        
    }

}
