package ui.gui;

import java.util.List;

import unnamed.CellKey;
import unnamed.TableEvent;

/**
 * Listener notified by a {@link CellTableModel} of changing and changed cells.
 */
interface TableListener {
    
    /**
     * Respond to advance notification of changing cells.
     * 
     * @param fromSource <code>true</code> for changes announced by the data source,
     *     <code>false</code> for a value set through the table model
     * @param cellsChanging the cells about to change, in view coordinates
     */
    public void onCellsChanging(boolean fromSource, List<CellKey> cellsChanging);
    
    /**
     * Respond to an event from the data source, translated to
     * view coordinates.
     * 
     * @param event the event with the affected cells
     */
    public void onCellsChanged(TableEvent event);
    
}
