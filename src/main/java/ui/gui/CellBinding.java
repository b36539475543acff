package ui.gui;

/**
 * Ties a table row to the panel that owns the table; all fields are set once.
 */
class CellBinding
{
    public final AnimatedTable table;
    public final Integer row;
    final AnimationPanel owner;

    public CellBinding(AnimationPanel owner, AnimatedTable table, Integer row)
    {
        this.owner = owner;
        this.table = table;
        this.row = row;
    }
}
