package unnamed;

/**
 * The rows of a data region, DataLines; columns as in AssemblyTableModel, with the directive in
 * column 3.
 */
public class DataTableModel
    extends RowTableModel
{
    public DataTableModel(Binary editor) {
        super(editor, RowKind.DATA);
    }

    /**
     * A new data row is a zero word.
     */
    ProgramLine createRow(int address) {
        // Address(32, 0) is 32 bits of value 0, one four-byte word, with no label and no comment.
        return new DataLine(editor, address, new Address(32, 0), "", "");
    }

    /**
     * Data rows keep their size when memory changes.
     */
    void resizeRow(ProgramLine l, int oldSize) {
    }

    boolean isEditable(int column) {
        return column == 0 || column == 1 || column == 3;
    }

    public int getPrimaryColumn() {
        return 3;
    }

    public Class getColumnClass(int column) {
        // Column 0 is the address as an Integer, columns 2 and 3 are cell objects for their
        // renderers, and the rest are strings.
        return column == 2 ? LabelCell.class : column == 3 ? ValueCell.class : column == 0 ? Integer.class : String.class;
    }

    public int getColumnCount() {
        return 5;
    }

    public String getColumnName(int column) {
        // The column must be 0 to 4, matching getColumnCount; any other index throws
        // ArrayIndexOutOfBoundsException.
        return new String[] { "Addr", "Mac", "Label", "Data", "Comment" }[column];
    }

    /**
     * Label and value cells are built afresh on each call from the row's current label, text and
     * comment.
     */
    public Object getValueAt(int row, int column) {
        ProgramLine l = rows.get(row);
        if (column == 0)
            return l.getAddress();
        else if (column == 1)
            return l.getDescription();
        else if (column == 2)
            return new LabelCell(this, l.getAddress(), l.getLabel());
        else if (column == 3)
            return new ValueCell(this, l.getAddress(), l.getLabel(), l.getDisplayText(), l.getComment());
        else
            return l.getComment();
    }

    public boolean isCellEditable(int row, int column) {
        return column >= 2;
    }
}
