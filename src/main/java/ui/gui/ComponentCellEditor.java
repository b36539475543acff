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
    CellFormat format;
    final AnimatedTable table;

    /**
     * Construct a ui.gui.ComponentCellEditor with a text field editor.
     */
    public ComponentCellEditor ( final AnimatedTable table
                               , final JTextField    defaultField
                               , final CellFormat    format
                               )
    {
        // DefaultCellEditor wires its delegate and click count to this text field; the returned
        // component is still the one built by format.
        super(defaultField);
        this.table = table;
        this.format = format;
    }

    /**
     * Construct a ui.gui.ComponentCellEditor with a checkbox editor.
     */
    public ComponentCellEditor ( final AnimatedTable table
                               , final JCheckBox     defaultField
                               , final CellFormat    format
                               )
    {
        // Same as the text field form, but the superclass delegate is built around a checkbox.
        super(defaultField);
        this.table = table;
        this.format = format;
    }

    @Override
    public Component getTableCellEditorComponent ( final JTable  jTable
                                                 , final Object  value
                                                 , final boolean isSelected
                                                 , final int     row
                                                 , final int     column
                                                 )
    {
        // The cast requires the table's model to be a CellTableModel.
        final CellTableModel tableModel = (CellTableModel)table.getModel();
        // Pending events are applied only when the column is not a single column.
        if (!tableModel.isSingleColumn(column))
            synchronized (table.events) {
                // Check for a pending event that changes the display for the cell. It is read and
                // applied under the events lock so that another thread cannot change the entry
                // while the editor is being set up.
                final CellEvent event = table.events.get(new CellKey(row,column));
                // The base editor state is applied before any event action, so an event action
                // overrides the defaults rather than being reset by them.
                format.applyEditor();
                if (null!=event)
                    format.applyEditorAction(event);
            }

        // Create the editor component for the column/format.
        final JComponent editor = format.createEditor();
        // Attaching and flagging editing happen before setValue, so the component is already in
        // place when its value arrives.
        AnimatedTable.attachEditor(table, editor);
        AnimatedTable.setEditing(table, true);

        // Set the component value from the value passed in for the cell.
        format.setValue(value);

        // Return the editor component.
        return editor;
    }

    @Override
    public Object getCellEditorValue()
    { return format.getValue(); }

    @Override
    public boolean stopCellEditing()
    {
        // Validate the value in the editor component.
        String error = format.getEditError();
        // A non-null text means validation failed; a null text lets editing stop.
        if (null!=error) {
            // We have validation errors.
            // Re-enable component editing for the user to make corrections.
            format.setEditable(true);

            // Display any error condition using the editor messaging.
            table.messages.show(error);

            // Returning false keeps the JTable in editing mode, so the edit is neither committed
            // nor discarded.
            return false;
        }

        // No validation error.
        // Disable the editor component before performing other cleanup if necessary.
        format.setEditable(false);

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
