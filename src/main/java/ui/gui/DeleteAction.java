package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * UI action for deleting the row of data currently
 * selected by the cursor
 */
class DeleteAction extends AbstractAction implements EditStateListener, ActionTarget {
    
    final MemoryView editor;
    
    /**
     * Create a new action for deleting the currently
     * selected row.
     * 
     * @param editor the UI parent
     */
    public DeleteAction(MemoryView editor) {
        
        this.editor = editor;
        putValue(NAME, "Delete");
        putValue(MNEMONIC_KEY, KeyEvent.VK_D);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, editor.settings.menuShortcutMask));
        putValue(SHORT_DESCRIPTION, "Delete selected row.");
        // Starts disabled until a refresh or edit-mode change finds a selected panel outside Edit
        // Mode.
        setEnabled(false);
        // The action listens for both edit-mode flips and refreshes, and each can change whether
        // it is enabled.
        editor.editStateListeners.add(this);
        editor.stateListener.add(this);
        
    }

    /**
     * On invocation, delete the row at the current cursor
     * position; the model keeps at least one row.
     */
    public void actionPerformed(ActionEvent e) {
        
        TablePanel table = editor.getSelectedPanel();
            
        if(table != null) {
            
            // When isInsertAllowed is false, nothing is deleted and no message is shown.
            if(editor.isInsertAllowed()) {
            
                // A false result means the table refused the delete. The user is told, and nothing
                // else changes.
                if(table.table.deleteSelected())
                    editor.statusBar.showMessage("Row deleted.");
                else
                    editor.statusBar.showMessage("Unable to delete row.");
                    
            }
            
        } else
            editor.statusBar.showMessage("No row selected for Delete.");

    }
    
    
    private void updateEnabled() {
        // Enabled only outside Edit Mode and only while a panel is selected.
        setEnabled(!editor.editMode && editor.getSelectedPanel() != null);
    }

    /**
     * Refresh the view, enabling the action if a row is selected outside Edit Mode. 
     */
    public void refresh() {
        updateEnabled();
    }
    
    /**
     * Enable or disable the view when entering or exiting Edit Mode.
     * 
     * @param editMode <code>true</code> if entering Edit Mode, otherwise <code>false</code>
     */
    public void onEditModeChanged(boolean editMode) {
        
        // Entering Edit Mode always disables the action, whatever is selected.
        if(editMode)
            setEnabled(false);
        else
            updateEnabled();
        
    }
    
}
