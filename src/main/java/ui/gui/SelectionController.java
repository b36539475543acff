/*
 * Builds the byte table for one memory range. Each row has an address column and four one-byte
 * columns, so row n covers the four bytes from base + 4n. Instruction memory uses the owner's
 * smaller fonts when smallInsMemDpy is set. The table's reaction depends on the region:
 * instruction tables respond to double-clicks, and other tables animate the reads and writes their
 * table reports.
 */
package ui.gui;

import java.util.Arrays;

import javax.swing.SwingConstants;

// Provides content to a scrollable memory pane
class SelectionController extends TablePanel {
	final MemoryView owner;
	
    SelectionController(MemoryView owner, int base, int length, boolean isInstMemory) {
        // The format has one placeholder, so length is ignored and base 0x1000 gives the title
        // "Memory - 1000". Rows round up, so length 10 gives (10 + 3) / 4 = 3 rows. Addresses show
        // as "0x1000:" and bytes as two hex digits such as "0a".
        super(String.format("Memory - %x", base, length),
            new CellTableModel(
            	owner.owner.model.memory, base, (length + 3) / 4, 4,
                Arrays.asList(0),
                Arrays.asList(1),
                Arrays.asList("Addr", "0", "1", "2", "3")),
            owner.statusBar,
            (owner.owner.smallInsMemDpy && isInstMemory) ?
            Arrays.<CellFormat>asList(
                new ViewLabel(6 * 4, SwingConstants.RIGHT, owner.owner.smallAddress,
                    owner.owner.textColor, owner.owner.leftColors,
                    new NumericFormat(Integer.class, "0x%x:", 16)),
                new ViewTextField(2, SwingConstants.CENTER, owner.owner.smallByte, null,
                	owner.owner.leftColors, new NumericFormat(Byte.class, "%02x", 16)),
                new ViewTextField(2, SwingConstants.CENTER, owner.owner.smallByte, null,
                    owner.owner.leftColors, new NumericFormat(Byte.class, "%02x", 16)),
                new ViewTextField(2, SwingConstants.CENTER, owner.owner.smallByte, null,
                    owner.owner.leftColors, new NumericFormat(Byte.class, "%02x", 16)),
                new ViewTextField(2, SwingConstants.CENTER, owner.owner.smallByte, null,
                    owner.owner.leftColors, new NumericFormat(Byte.class, "%02x", 16))
             ):
             Arrays.<CellFormat>asList(
                 new ViewLabel(11 * 4, SwingConstants.RIGHT, owner.owner.address,
                     owner.owner.textColor, owner.owner.leftColors,
                     new NumericFormat(Integer.class, "0x%x:", 16)),
                 new ViewTextField(2, SwingConstants.CENTER, owner.owner.byte_, null, 
                	 owner.owner.leftColors, new NumericFormat(Byte.class, "%02x", 16)),
                 new ViewTextField(2, SwingConstants.CENTER, owner.owner.byte_, null, 
                	 owner.owner.leftColors, new NumericFormat(Byte.class, "%02x", 16)),
                 new ViewTextField(2, SwingConstants.CENTER, owner.owner.byte_, null, 
                	 owner.owner.leftColors, new NumericFormat(Byte.class, "%02x", 16)),
                 new ViewTextField(2, SwingConstants.CENTER, owner.owner.byte_, null, 
                	 owner.owner.leftColors, new NumericFormat(Byte.class, "%02x", 16))
             ));

        this.owner = owner;
        // Each table gets exactly one of the two listeners: instruction tables select by address
        // on double-click, and the others animate memory reads and writes.
        if (isInstMemory) {
            table.addMouseListener(new MemoryTableMouseAdapter(this, owner));
        } else {
            table.setSelectionListener(
            	new MemoryTableSelectionListener(this, owner));
        }
    }

    /**
     * Same rounding up to 4-byte rows: length 5 gives 2 rows.
     */
    public void setLength(int length) { 
        ((CellTableModel)table.getModel()).setRowCount((length + 3) / 4);
    }
}
