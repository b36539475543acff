/*
 * Records one row removed from a RowTableModel: undo puts the same line object back at its old
 * index, and redo removes that index again.
 */
package unnamed;

/**
 *  Undoable deletion of one row.
 */
class DeleteRowEdit extends NamedEdit
{
    final RowTableModel model;
    final int row;
    final ProgramLine line;

    DeleteRowEdit(RowTableModel model, int row, ProgramLine line)
    {
        super(String.format("Row Delete at 0x%x", line.getAddress()), true);
        this.model = model;
        this.row = row;
        this.line = line;
    }

    @Override
    public void undo()
    {
        super.undo();
        model.insertRowAt(row, line);
    }

    @Override
    public void redo()
    {
        super.redo();
        model.removeRowAt(row);
        // Only redo marks the editor as modified; undo leaves the flag as it is.
        model.editor.setModified(true);
    }
}
