/*
 * Builds the table panel for one data region and keeps it tied to its row model. The constructor
 * picks the shown model columns and the matching cell formats from the extendedColumns setting,
 * then registers the panel as the model's listener, so rowsChanged and onRowChanged arrive from
 * the model after that.
 */
package ui.gui;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import unnamed.DataTableModel;
import unnamed.RowChangeListener;
import unnamed.RowTableModel;

/**
 * Table panel of a data region: the address of each data row, plus its label, value and comment
 * (and the raw bytes with extended columns). The twin of {@link InstructionsPanel} for DATA rows.
 */
class DataPanel extends TablePanel implements RowChangeListener {

    /**
     * Receives the region's length each time the model's rows change.
     */
    SelectionController memoryPanel;
    RowTableModel model;
    final MemoryView owner;

    DataPanel(MemoryView owner, DataTableModel model, SelectionController memoryPanel) {

        // The title shows the start address in hex, e.g. 256 gives "Data - 100". Model column 1 is
        // shown only with extended columns, so with column 0 the list has one entry per format
        // built below: five or four.
        super(String.format("Data - %x", model.getStartAddress()),
                new CellTableModel(model, 0, model.countRows(), 1, Arrays.asList(0),
                        owner.settings.extendedColumns ? Arrays.asList(1, 2, 3, 4) : Arrays.asList(2, 3, 4),
                        null),
                owner.statusBar, formats(owner));

        this.memoryPanel = memoryPanel;
        this.model = model;
        this.owner = owner;
        model.addListener(this);
    }

    /**
     * Formats are in display order: address, the machine column only with extended columns, then
     * label, value and comment. The address prints in hex with a colon, e.g. 42 as "0x2a:".
     */
    private static List<CellFormat> formats(MemoryView owner) {
        CellFormat address = new ViewLabel(44, SwingConstants.RIGHT, owner.settings.addressColumnFont, owner.settings.addressColumnColor,
                owner.settings.cellStyle, new NumericFormat(Integer.class, "0x%x:", 16));
        CellFormat label = new ViewTextField(8, SwingConstants.RIGHT, owner.settings.labelColumnFont, owner.settings.labelColumnColor,
                owner.settings.cellStyle, new ValueFormat(String.class, "%s"));
        CellFormat comment = new ViewTextField(-20, SwingConstants.LEFT, owner.settings.commentColumnFont, owner.settings.commentColumnColor,
                owner.settings.cellStyle, new ValueFormat(String.class, "%s"));
        if (owner.settings.extendedColumns)
            return Arrays.asList(address,
                    new ViewTextField(13, SwingConstants.LEFT, owner.settings.machineColumnFont, owner.settings.machineColumnColor,
                            owner.settings.cellStyle, new ValueFormat(String.class, "%s")),
                    label,
                    new ViewTextField(20, SwingConstants.LEFT, owner.settings.asmColumnFont, owner.settings.asmColumnColor,
                            owner.settings.cellStyle, new ValueFormat(String.class, "%s")),
                    comment);
        return Arrays.asList(address, label,
                new ViewTextField(26, SwingConstants.LEFT, owner.settings.asmColumnFont, owner.settings.asmColumnColor,
                        owner.settings.cellStyle, new ValueFormat(String.class, "%s")),
                comment);
    }

    /**
     * Pass the length of the data model to the memory panel beside it.
     */
    public void rowsChanged() {
        memoryPanel.setLength(model.getLength());
    }

    public void onRowChanged(int row) {
        // Index 4 with extended columns and 3 without both point at the comment format in the
        // formats list, so the same column gets the selection in either layout.
        table.selectCell(owner.settings.extendedColumns ? 4 : 3, row);
        updateSize();
    }

    JComponent getRowComponent() {
        // Uses the same column choice as onRowChanged.
        return table.getColumnFormat(owner.settings.extendedColumns ? 4 : 3).getDisplayComponent();
    }

}
