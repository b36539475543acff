package unnamed;

/**
 *  Holds the value of a program line and handles its editing.
 */
public class ValueCell
{
    final RowTableModel owner;
    int address;
    String label;
    String value;
    boolean changed;
    String comment;

    /**
     *  Constructs a value cell.
     */
    public ValueCell(RowTableModel owner, int address, String label, String value, String comment)
    {
        this.owner = owner;
        this.changed = false;
        this.address = address;
        this.label = label;
        this.value = value;
        this.comment = comment;
    }

    private String selectedValue()
    {
        return value.trim().equals("nop") ? "" : value.trim();
    }

    /**
     *  Returns the value associated with this program line.
     */
    @Override
    public String toString()
    {
        return value;
    }

    /**
     *  Returns a non-<code>nop</code> value for this cell.
     */
    public String toSelectedString()
    {
        return selectedValue();
    }

    /**
     *  Sets the value associated with this program line, after making sure
     *  that it is not the same as the current value.
     */
    public void setValue(String value)
    {
        // An edit equal to the stored value, or to the selected value, does nothing, so typing ""
        // over "nop" is not an edit.
        if (!value.trim().equals(this.value.trim()) && !value.trim().equals(selectedValue()))
        {
            // The editor is updated before the cell, so a throw there leaves the cell unchanged.
            owner.editor.checkLine(address, label, value, comment);
            this.value = value;
            this.changed = true;
        }
    }

    public boolean hasChanged()
    {
        return changed;
    }
}
