package unnamed;

/**
 *  Holds the label of a program line and handles the editing of labels.
 */
public class LabelCell
{
    final RowTableModel owner;
    int address;
    String label;

    /**
     *  Constructs a label cell.
     */
    public LabelCell(RowTableModel owner, int address, String label)
    {
        this.owner = owner;
        this.address = address;
        this.label = label;
    }

    /**
     *  Returns the label associated with this program line.
     */
    @Override
    public String toString()
    {
        return label;
    }

    /**
     *  Sets the label associated with this program line, after making sure
     *  that it is not the same as the current label.  Throws if the label is
     *  already used by another line.
     */
    public void setValue(String label)
    {
        label = label.trim();
        if (!label.equals(this.label))
        {
            Integer labelAddress = owner.editor.getSymbols().getAddress(label);
            // The label is allowed when it is unused or already belongs to this line.
            if ((labelAddress == null) || (labelAddress.intValue() == address))
            {
                owner.editor.checkLabel(label);
                this.label = label;
            }
            else
                throw new AssemblyException("Duplicate label.");
        }
    }
}
