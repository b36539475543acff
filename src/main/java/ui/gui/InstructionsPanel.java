/*
 * Shows the instructions of an AssemblyTableModel with one table row per instruction and keeps a
 * SelectionController in step with it. The constructor wraps the model and a RowEditGuard in a
 * CombinedSelectionModel, maps that through a CellTableModel, gives TablePanel a matching list of
 * formats, then subscribes to the model's row notifications. A row change selects that row's last
 * view column and resizes the panel, while rowsChanged pushes the model's length to the memory
 * panel.
 */
package ui.gui;

import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import unnamed.AssemblyTableModel;
import unnamed.CombinedSelectionModel;
import unnamed.RowChangeListener;
import unnamed.RowTableModel;

/**
 * Table panel containing the assembly-language instructions in memory,
 * plus an address and up to four additional values for each row. When
 * extended columns are disabled, one of the additional values is hidden.
 */
class InstructionsPanel extends TablePanel implements RowChangeListener {

    /**
     * Receives the instruction model's length through syncMemoryLength each time rowsChanged is
     * called.
     */
    SelectionController memoryPanel;
    RowTableModel model;
    final MemoryView owner;
    
    /**
     * Build the table panel for the instructions in the current
     * memory editor.
     * 
     * @param owner the parent UI
     * @param model a table model for the instructions in memory
     * @param memoryPanel the memory panel that receives the model's length
     *                    in {@link #syncMemoryLength()}
     */
    InstructionsPanel(MemoryView owner, AssemblyTableModel model, SelectionController memoryPanel) {

        // With a group size of 1 and a data start of 0, each view row is one source row. View
        // column 0 shows source column 5 and view column 1 shows source column 0, then the
        // repeated columns follow, so the extended layout has 6 view columns (source 5, 0, 1, 2,
        // 3, 4) and the other has 5 (source 5, 0, 2, 3, 4). Each format list follows that order:
        // the comment view, the address label printed as 0x%x: in base 16, then one text field per
        // repeated column.
        super(String.format("Instructions - %x", model.getStartAddress(), model.countRows()),
                new CellTableModel(
                        new CombinedSelectionModel(model, new RowEditGuard(owner, model)),
                        0,
                        model.countRows(),
                        1,
                        Arrays.asList(5, 0), owner.settings.extendedColumns ? 
                                Arrays.asList(1, 2, 3, 4) : Arrays.asList(2, 3, 4),
                        null),
                owner.statusBar, owner.settings.extendedColumns ? Arrays.asList(
                        new ViewComment(owner.settings.breakpointColors),
                        new ViewLabel(
                                44,
                                SwingConstants.RIGHT, owner.settings.addressColumnFont, owner.settings.addressColumnColor,
                                owner.settings.cellStyle, new NumericFormat(Integer.class, "0x%x:", 16)),
                        new ViewTextField(
                                13, SwingConstants.LEFT, owner.settings.machineColumnFont, owner.settings.machineColumnColor, owner.settings.cellStyle,
                                new ValueFormat(String.class, "%s")),
                        new ViewTextField(
                                8, SwingConstants.RIGHT, owner.settings.labelColumnFont, owner.settings.labelColumnColor,
                                owner.settings.cellStyle, new ValueFormat(String.class, "%s")),
                        new ViewTextField(
                                20, SwingConstants.LEFT, owner.settings.asmColumnFont, owner.settings.asmColumnColor,
                                owner.settings.cellStyle, new ValueFormat(String.class, "%s")),
                        new ViewTextField(
                                -20, SwingConstants.LEFT, owner.settings.commentColumnFont, owner.settings.commentColumnColor,
                                owner.settings.cellStyle, new ValueFormat(String.class, "%s"))) : Arrays.asList(
                        new ViewComment(owner.settings.breakpointColors),
                        new ViewLabel(
                                44,
                                SwingConstants.RIGHT, owner.settings.addressColumnFont, owner.settings.addressColumnColor,
                                owner.settings.cellStyle, new NumericFormat(Integer.class, "0x%x:", 16)),
                        new ViewTextField(
                                8, SwingConstants.RIGHT, owner.settings.labelColumnFont, owner.settings.labelColumnColor, owner.settings.cellStyle,
                                new ValueFormat(String.class, "%s")),
                        new ViewTextField(
                                26, SwingConstants.LEFT, owner.settings.asmColumnFont, owner.settings.asmColumnColor,
                            owner.settings.cellStyle, new ValueFormat(String.class, "%s")),
                        new ViewTextField(
                                -20, SwingConstants.LEFT, owner.settings.commentColumnFont, owner.settings.commentColumnColor,
                                owner.settings.cellStyle, new ValueFormat(String.class, "%s"))));
        
        this.memoryPanel = memoryPanel;
        this.model = model;
        this.owner = owner;
        // Row notifications from the model arrive in rowsChanged and onRowChanged.
        model.addListener(this);
        // Uses the owner's selection model instead of the table's own, so any other table given
        // that model shares its selection.
        table.setSelectionModel(owner.selectionModel);
        // Double-clicking view column 1, which holds the Integer from source column 0, moves the
        // owner's selection to that address.
        table.addMouseListener(new InstructionsMouseListener(this, owner));
        table.addSelectionListener(new InstructionSelectionListener(this, owner));
        
    }

    /**
     * Pass the length of the instructions model to the memory panel.
     */
    public void syncMemoryLength() {
        memoryPanel.setLength(model.getLength());
    }

    public void rowsChanged() {
        syncMemoryLength();
    }

    public void onRowChanged(int row) {
        // Column 5 in the extended layout and 4 otherwise is the last view column, source column
        // 4; selectCell takes the column before the row.
        table.selectCell(owner.settings.extendedColumns ? 5 : 4, row);
        updateSize();
    }
    
    JComponent getRowComponent() {
        // Uses the same column as onRowChanged, so the component returned belongs to the last view
        // column's format.
        return table.getColumnFormat((owner.settings.extendedColumns ? 5 : 4)).getDisplayComponent();
    }
    
}
