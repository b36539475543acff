package ui.gui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

import unnamed.CellKey;

/**
 * ui.gui.ComponentCellEditor is the default cell editor we will use to
 * instantiate Swing.Component objects given their controlling ui.gui.CellFormat objects.
 */
public class ComponentCellEditor extends DefaultCellEditor
{
    /**
     * Shared format object for every cell this editor edits; each call re-applies its editor state
     * and sets its value, so it holds the state of the cell being edited most recently.
     */
    CellFormat cellItem;
    final AnimatedTable table;

    /**
     * Construct a ui.gui.ComponentCellEditor with a text field editor.
     */
    public ComponentCellEditor ( final AnimatedTable table
                               , final JTextField    defaultField
                               , final CellFormat    cellItem
                               )
    {
        // DefaultCellEditor wires its delegate and click count to this text field; the returned
        // component is still the one built by cellItem.
        super(defaultField);
        this.table = table;
        this.cellItem = cellItem;
    }

    /**
     * Construct a ui.gui.ComponentCellEditor with a checkbox editor.
     */
    public ComponentCellEditor ( final AnimatedTable table
                               , final JCheckBox     defaultField
                               , final CellFormat    cellItem
                               )
    {
        // Same as the text field form, but the superclass delegate is built around a checkbox.
        super(defaultField);
        this.table = table;
        this.cellItem = cellItem;
    }

    @Override
    public Component getTableCellEditorComponent ( final JTable  jTable
                                                 , final Object  obj
                                                 , final boolean flag
                                                 , final int     row
                                                 , final int     column
                                                 )
    {
        // The cast requires the table's model to be a CellTableModel.
        final CellTableModel tableModel = (CellTableModel)table.getModel();
        // The column index is passed to hasRow; pending events are applied only when this is
        // false.
        if (!tableModel.hasRow(column))
            synchronized (table.events) {
                // Check for a pending event that changes the display for the cell.
                final CellKey cellKey = new CellKey(row,column);
                // Read and applied under the events lock so that another thread cannot change the
                // entry while the editor is being set up.
                final CellEvent event = table.events.get(cellKey);
                // The base editor state is applied before any event action, so an event action
                // overrides the defaults rather than being reset by them.
                cellItem.applyEditor();
                if (null!=event)
                    cellItem.applyEditorAction(event);
            }

        // Create the editor component for the column/cellItem.
        final JComponent editor = cellItem.createEditor();
        // Attaching and flagging editing happen before setValue, so the component is already in
        // place when its value arrives.
        AnimatedTable.attachEditor(table, editor);
        AnimatedTable.setEditing(table, true);

        // Set the component value from the value passed in for the cell.
        cellItem.setValue(obj);

        // Return the editor component.
        return editor;
    }

    @Override
    public Object getCellEditorValue()
    { return cellItem.getValue(); }

    @Override
    public boolean stopCellEditing()
    {
        // Validate the value in the editor component.
        String msgString = cellItem.getEditText();
        // A non-null text means validation failed; a null text lets editing stop.
        if (null!=msgString) {
            // We have validation errors.
            // Re-enable component editing for the user to make corrections.
            cellItem.setEditable(true);

            // Display any error condition using the editor messaging.
            table.messages.show(msgString);

            // Returning false keeps the JTable in editing mode, so the edit is neither committed
            // nor discarded.
            return false;
        }

        // No validation error.
        // Disable the editor component before performing other cleanup if necessary.
        cellItem.setEditable(false);

        // Clear any validation message.
        table.messages.show("");

        // Notify the GUI to complete any stop-editing operations.
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing()
    {
        // Cancelling clears any validation message left by a failed stopCellEditing.
        table.messages.show("");
        super.cancelCellEditing();
    }
}
