package ui.gui;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import unnamed.CellKey;

/**
 * ui.gui.ComponentCellRenderer renders cells as Swing.Component objects
 * given their controlling ui.gui.CellFormat objects.
 */
public class ComponentCellRenderer extends DefaultTableCellRenderer
{
    /**
     * Supplies the per-column formats, pending events and editor state shared with
     * ComponentCellEditor.
     */
    final AnimatedTable table;

    /**
     * Construct a ui.gui.ComponentCellRenderer
     */
    public ComponentCellRenderer(final AnimatedTable table)
    {
        super();
        this.table = table;
    }

    @Override
    public Component getTableCellRendererComponent
        ( final JTable  jTable
        , final Object  value
        , final boolean isSelected
        , final boolean hasFocus
        , final int     row
        , final int     col
        ) {
        // Obtain the cell format for the column.
        final CellFormat format = table.formats.get(col);

        // Create or extract an editor component to display the value for the item.
        final JComponent component = format.getDisplayComponent();

        // Display the value specified in the cells of this column and row.
        format.showValue(value, isSelected);

        final CellTableModel tableModel = (CellTableModel)table.getModel();
        // Only when isSingleColumn(col) is false are pending events applied and the editor attached;
        // otherwise the component is returned as displayed.
        if (!tableModel.isSingleColumn(col)) {
            synchronized (table.events) {
                // Check for a pending event that changes the display for the cell.
                final CellEvent event = table.events.get(new CellKey(row,col));
                // The base display is applied first so that an event action is layered on top of
                // it.
                format.applyDisplay();
                if (null!=event)
                    format.applyDisplayAction(event);
            }

            // If the cell is selected and editable with no editor attached, attach this component.
            if (isSelected && null==table.getEditorComponent() && table.isCellEditable(row,col))
                AnimatedTable.attachEditor(table, component);

            // Cells that are editable and whose format reports a display error get focused display.
            if (table.isCellEditable(row,col) && null!=format.getDisplayError())
                format.setFocused(true);
        }

        // Runs for every rendered cell, so the editing flag follows the selection state of
        // whichever cell was painted last.
        AnimatedTable.setEditing(table, isSelected);
        return component;
    }
}
