/*
 * Table model for instruction rows, where each row is an InstructionLine shown as address,
 * description, label cell, assembly cell and comment. When a line changes size, resizeRow calls
 * reassembleRange. That method decodes fresh lines over the affected bytes and takes over existing
 * rows until the new and old boundaries meet, then passes both sets to replaceRows. replaceRows
 * files every replaced line in keyToLine, and reassembleRange looks there so that a newly decoded
 * line with a matching key gets its earlier label and comment back. Row-count changes are
 * announced through fireEvent, followed by notifyListeners.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AssemblyTableModel
    extends RowTableModel
{
    /**
     * Keys compare address and instruction value as LineKey defines them; a later replaced line
     * with an equal key overwrites the earlier entry.
     */
    private Map<LineKey, InstructionLine> keyToLine = new HashMap<LineKey, InstructionLine>();

    public AssemblyTableModel(Binary editor) {
        super(editor, RowKind.INSTRUCTIONS);
    }

    protected void replaceRows(Vector<ProgramLine> oldRows, Vector<ProgramLine> newRows)
    {
        super.replaceRows(oldRows, newRows);
        if (oldRows != null) {
            // remember replaced lines so their label and comment can be restored
            for (ProgramLine l : oldRows)
                keyToLine.put(new LineKey(this, l), (InstructionLine)l);
        }
    }
    
    /**
     * New rows start as the owner's default instruction with an empty label and comment.
     */
    ProgramLine createRow(int address) {
        return InstructionLine.ofDefault(editor, address, "", "");
    }
    
    /**
     * Reassembles from the end of the line up to its address plus its old size.
     */
    void resizeRow(ProgramLine l, int oldSize) {
        reassembleRange(l.getAddress() + l.getSize(), l.getAddress() + oldSize);
    }
    
    /**
     * aFrom is where decoding starts and aTo is the first address of the old rows not yet taken
     * over. Example: a 4-byte line at 0x100 grows to 6 bytes, so resizeRow passes (0x106, 0x104),
     * and the 2-byte old row at 0x104 is absorbed. aTo then becomes 0x106 and the loop ends with
     * nothing new decoded. If the line shrinks to 2 bytes instead, the range (0x102, 0x104) is
     * decoded afresh.
     */
    void reassembleRange(int aFrom, int aTo) {
        Vector<ProgramLine> rows = new Vector<ProgramLine>();
        Vector<ProgramLine> oldRows = new Vector<ProgramLine>();
        String label = "", comment = "";
        // Last address covered by this table; absorbing stops beyond it, and the outer loop stops
        // once aFrom passes it.
        int end = getStartAddress() + getLength() - 1;
        while (aFrom != aTo) {
            // Absorbs old rows while decoding has run past aTo. Only the first non-empty label and
            // comment among them are kept, and both go to every line decoded later in this call.
            while (aFrom > aTo && aTo <= end) {
                InstructionLine l = (InstructionLine)rowsByAddress.get(aTo);
                if (l == null) {
                    break;
                }
                else {
                    if (label.equals(""))
                        label = l.getLabel();
                    if (comment.equals(""))
                        comment = l.getComment();
                    oldRows.add(l);
                    aTo += l.getSize();
                }
            }
            if (aFrom > end) {
                break;
            }

            while (aFrom < aTo) {
                // Falls back to the default instruction when no opcode is recognised at aFrom, so
                // each step has a line whose size advances aFrom.
                InstructionLine l = InstructionLine.ofAddress(editor, aFrom, label, comment);
                if (l == null)
                    l = InstructionLine.ofDefault(editor, aFrom, label, comment);
                // A replaced line with the same key supplies its non-empty label and comment,
                // overriding the carried ones.
                InstructionLine found = keyToLine.get(new LineKey(this, l));
                if (found != null) {
                    if (!found.getLabel().equals(""))
                        l.setLabel(found.getLabel());
                    if (!found.getComment().equals(""))
                        l.setComment(found.getComment());
                }
                aFrom += l.getSize();
                rows.add(l);
            }
        }
        replaceRows(oldRows, rows);
        // Events report only the net change, at the end of the table. For example, 3 old rows
        // replaced by 5 in a table now holding 20 rows reports rows 18 to 19 inserted. 5 replaced
        // by 3 in a table now holding 18 rows reports rows 18 to 19 deleted.
        if (rows.size() > oldRows.size())
            fireEvent(new TableEvent(TableEventType.ROWS_INSERTED, this.rows.size() - (rows.size() - oldRows.size()), this.rows.size() - 1));
        else if (rows.size() < oldRows.size())
            fireEvent(new TableEvent(TableEventType.ROWS_DELETED, this.rows.size(), this.rows.size() +
                                     (oldRows.size() - rows.size()) - 1));
        // Sent after any event, and also when the row count is unchanged.
        notifyListeners();
    }

    /**
     * Columns 0, 1 and 3 (Addr, Mac, Asm) count as editable for this check.
     */
    boolean isEditable(int column) {
        return column == 0 || column == 1 || column == 3;
    }

    public int getPrimaryColumn() {
        return 3;
    }

    /**
     * Column order is Addr, Mac, Label, Asm, Comment; indexes outside 0 to 4 throw AssertionError.
     */
    public Class getColumnClass(int column) {
        if (column == 0)
            return Integer.class;
        else if (column == 1)
            return String.class;
        else if (column == 2)
            return LabelCell.class;
        else if (column == 3)
            return ValueCell.class;
        else if (column == 4)
            return String.class;
        else
            throw new AssertionError();
    }

    public int getColumnCount() {
        return 5;
    }

    public String getColumnName(int column) {
        if (column == 0)
            return "Addr";
        else if (column == 1)
            return "Mac";
        else if (column == 2)
            return "Label";
        else if (column == 3)
            return "Asm";
        else if (column == 4)
            return "Comment";
        else
            throw new AssertionError();
    }

    public Object getValueAt(int row, int column) {
        ProgramLine l = rows.get(row);
        if (l == null)
            return null;
        else {
            // The Label and Asm columns return fresh cell objects built from the line's address,
            // label, text and comment rather than plain strings.
            if (column == 0)
                return l.getAddress();
            else if (column == 1)
                return l.getDescription();
            else if (column == 2)
                return new LabelCell(this, l.getAddress(), l.getLabel());
            else if (column == 3)
                return new ValueCell(this, l.getAddress(), l.getLabel(), l.getDisplayText(), l.getComment());
            else if (column == 4)
                return l.getComment();
            else
                throw new AssertionError();
        }
    }

    public boolean isCellEditable(int row, int column) {
        if (column == 0)
            return false;
        else if (column == 1)
            return false;
        else if (column == 2)
            return true;
        else if (column == 3)
            return true;
        else if (column == 4)
            return true;
        else
            throw new AssertionError();
    }
}
