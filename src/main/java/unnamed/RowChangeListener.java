package unnamed;

/**
 *  Told when the rows of a RowTableModel were inserted, deleted or resized.
 */
public interface RowChangeListener
{
    /**
     * Fired after any insert, delete or resize of the rows.
     */
    void rowsChanged();
}
