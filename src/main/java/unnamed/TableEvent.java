package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 *  Contains information about a change to the instruction table.
 */
public class TableEvent
{
    private TableEventType type;
    private List<CellKey> cells;

    public TableEvent(TableEventType type, List<CellKey> cells)
    {
        this.type = type;
        this.cells = cells;
    }

    public TableEvent(TableEventType type, int row, int column)
    {
        this(type, Arrays.asList(new CellKey(row, column)));
    }

    public TableEventType getType()
    {
        return type;
    }

    public List<CellKey> getCells()
    {
        // Returns a copy, so callers cannot change the event's cells.
        return new Vector<CellKey>(cells);
    }

    /**
     *  Returns the row shared by all cells of the event.
     */
    public int getRow()
    {
        // Throws on an event without cells, and with an AssertionError when cells span more than
        // one row.
        int row = cells.get(0).row;
        for (CellKey cell : cells)
            if (cell.row != row)
                throw new AssertionError();
        return row;
    }
}
