/*
 * Presents a table whose row i is the row of model whose index is stored as an Integer in
 * sources.get(i), at the cell given by rowIndices.get(i) and columnIndices.get(i). Column data,
 * values, editability and writes all pass through to model at that index. The model observes model
 * and every source. Writes to a model row are re-fired for each composite row that points at it,
 * and any write in a source re-fires that source's whole composite row, since its index may have
 * changed.
 */
package unnamed;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class CompositeTableModel extends BaseTableModel implements Observer
{
    TableDataSource model;
    List<TableDataSource> sources;
    /**
     * sources, rowIndices and columnIndices are parallel lists, and entry i of each locates the
     * index cell for composite row i.
     */
    List<Integer> rowIndices;
    List<Integer> columnIndices;

    /**
     *  Constructs a model whose rows are rows of the given model, picked by
     *  the values found in the sources at the given row and column indices.
     */
    public CompositeTableModel(TableDataSource model, List<TableDataSource> sources, List<Integer> rowIndices, List<Integer> columnIndices)
    {
        this.model = model;
        this.sources = sources;
        this.rowIndices = rowIndices;
        this.columnIndices = columnIndices;
        this.model.addObserver(this);
        for (TableDataSource source : this.sources)
            source.addObserver(this);
    }

    public void update(Observable obj, Object arg)
    {
        TableEvent event = (TableEvent)arg;
        if ((event.getType() == TableEventType.WRITE) || (event.getType() == TableEventType.WRITE_BY_USER))
        {
            if (obj == model)
            {
                // Checks that the event concerns a single row.
                event.getRow();
                // Several composite rows can point at the same model row, so one write can be
                // re-fired more than once. For example, if sources 0 and 2 both hold 7, a write to
                // model row 7 gives two events.
                for (int row = 0; row < sources.size(); row++)
                    if (((Integer)sources.get(row).getValueAt(rowIndices.get(row), columnIndices.get(row))).intValue() == event.getRow())
                    {
                        List<CellKey> cells = new Vector<CellKey>();
                        for (CellKey cell : event.getCells())
                            cells.add(new CellKey(row, cell.column));
                        fireEvent(new TableEvent(event.getType(), cells));
                    }
            }
            else
            {
                int changedIndex = sources.indexOf(obj);
                assert changedIndex != -1;

                List<CellKey> cells = new Vector<CellKey>();
                for (int column = 0; column < model.getColumnCount(); column++)
                    cells.add(new CellKey(changedIndex, column));
                // This is always reported as WRITE_BY_USER, whichever write type the source fired,
                // and it covers every column of the composite row.
                fireEvent(new TableEvent(TableEventType.WRITE_BY_USER, cells));
            }
        }
    }

    @Override
    public Class getColumnClass(int column)
    {
        return model.getColumnClass(column);
    }

    @Override
    public int getColumnCount()
    {
        return model.getColumnCount();
    }

    @Override
    public String getColumnName(int column)
    {
        return model.getColumnName(column);
    }

    @Override
    public int getRowCount()
    {
        return sources.size();
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        return model.getValueAt(((Integer)sources.get(row).getValueAt(rowIndices.get(row), columnIndices.get(row))).intValue(), column);
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return model.isCellEditable(((Integer)sources.get(row).getValueAt(rowIndices.get(row), columnIndices.get(row))).intValue(), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
        model.setValueAt(value, ((Integer)sources.get(row).getValueAt(rowIndices.get(row), columnIndices.get(row))).intValue(), column);
    }
}
