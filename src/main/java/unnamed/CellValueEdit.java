/*
 * Records one change to the label, value or comment of a row in a RowTableModel so that it can be
 * undone and redone. The edit holds the value the row does not currently have. Undo and redo both
 * swap it with the row's current value, and fire a CHANGING event before the swap and a
 * WRITE_BY_USER event after it.
 */
package unnamed;

class CellValueEdit extends NamedEdit
{
    final RowTableModel owner;
    EditField field;
    int row;
    int column;
    Object savedValue;

    public CellValueEdit(RowTableModel model, String name, int row, int column, EditField field, Object value)
    {
        super(name, true);
        this.owner = model;
        this.field = field;
        this.row = row;
        this.column = column;
        this.savedValue = value;

    }

    public CellValueEdit(RowTableModel model, String name, int row, int column, EditField field)
    {
        super(name, true);
        this.owner = model;
        this.field = field;
        this.row = row;
        this.column = column;
        // Build this before the row changes, so that the saved value is the old one that undo
        // restores.
        this.savedValue = readValue();
    }

    private Object readValue()
    {
        ProgramLine line = owner.rows.get(row);
        if (field == EditField.LABEL)
            return line.getLabel();
        else if (field == EditField.VALUE)
            return line.getInstruction();
        else if (field == EditField.COMMENT)
            return line.getComment();
        else
            throw new AssertionError(field);
    }

    private void swapValue()
    {
        ProgramLine line = owner.rows.get(row);
        owner.fireEvent(new TableEvent(TableEventType.CHANGING, row, column));
        // The current value is read before the write so that it becomes the saved one, and the
        // next undo or redo swaps it back.
        Object newValue = readValue();
        if (field == EditField.LABEL)
            line.setLabel((String)savedValue);
        else if (field == EditField.VALUE)
            // Through the editor, so the bytes are written and later rows move with the size.
            owner.editor.assembleInstruction(line.getAddress(), line.getLabel(), ((Address)savedValue).getText(), line.getComment());
        else if (field == EditField.COMMENT)
            line.setComment((String)savedValue);
        else
            throw new AssertionError(field);
        savedValue = newValue;
        owner.fireEvent(new TableEvent(TableEventType.WRITE_BY_USER, row, column));
    }

    @Override
    public void undo()
    {
        super.undo();
        swapValue();
    }

    @Override
    public void redo()
    {
        super.redo();
        swapValue();
        // Only redo marks the editor modified; undo leaves that flag as it is.
        owner.editor.setModified(true);
    }
}
