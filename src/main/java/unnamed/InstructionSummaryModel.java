/*
 * A read-only, one-row table describing the instruction at the address given by the row index.
 * Column 0 echoes the index, column 1 gives the full assembly text and column 2 the short operand
 * text. Any exception while decoding, including a missing opcode at that address, yields an empty
 * string.
 */
package unnamed;

public class InstructionSummaryModel
    extends BaseTableModel
{
    Binary binary;

    public InstructionSummaryModel(Binary binary) {
        this.binary = binary;
    }
    
    public Class getColumnClass(int column) {
        return String.class;
    }
    
    public int getColumnCount() {
        return 3;
    }
    
    public String getColumnName(int column) {
        return column == 0 ? "Address" : (column == 1 ? "Asm" : "Dsc");
    }
    
    public int getRowCount() {
        return 1;
    }

    public Object getValueAt(int row, int column) {
        if (column == 0)
            return row;
        else if (column == 1) {
            if (row >= 0) {
                try {
                    return InstructionLine.ofAddress(binary, row, "", "").getDisplayText();
                }
                catch (Exception e) {
                    return "";
                }
            }
            // A negative row shows the default instruction's text at address 0.
            return InstructionLine.ofDefault(binary, 0, "", "").getDisplayText();
        }
        else {
            if (row >= 0) {
                try {
                    return InstructionLine.ofAddress(binary, row, "", "").getOperands();
                }
                catch (Exception e) {
                    return "";
                }
            }
            return InstructionLine.ofDefault(binary, 0, "", "").getDisplayText();
        }
    }
    
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    /**
     * Writes are ignored.
     */
    public void setValueAt(Object value, int row, int column) {
    }
        
}
