/*
 * Records one row added to a RowTableModel: undo removes the saved index, and redo inserts the
 * same line object there again.
 */
package unnamed;

/**
 *  Undoable insertion of one row.
 */
class InsertRowEdit extends NamedEdit
{
    final RowTableModel model;
    final int row;
    final ProgramLine line;

    InsertRowEdit(RowTableModel model, int row, ProgramLine line)
    {
        super(String.format("Row Insert at 0x%x", line.getAddress()), true);
        this.model = model;
        this.row = row;
        this.line = line;
    }

    @Override
    public void undo()
    {
        super.undo();
        // Removes by index, so later edits must be undone first for this to remove the inserted
        // line.
        model.removeRowAt(row);
    }

    @Override
    public void redo()
    {
        super.redo();
        model.insertRowAt(row, line);
        model.editor.setModified(true);
    }
}
