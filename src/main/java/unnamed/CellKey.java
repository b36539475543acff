package unnamed;

/**
 *  Position of one cell in a table: a row and a column.
 */
public final class CellKey
{
    public final int row, column;

    public CellKey(int row, int column)
    {
        this.row = row;
        this.column = column;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof CellKey && ((CellKey)o).row == row && ((CellKey)o).column == column;
    }

    @Override
    public int hashCode()
    {
        // Equal keys give equal hashes, since equals compares the same two fields; e.g. (1, 2)
        // hashes to 1 * 31 + 2 = 33.
        return row * 31 + column;
    }

    @Override
    public String toString()
    {
        return "(" + row + ", " + column + ")";
    }
}
