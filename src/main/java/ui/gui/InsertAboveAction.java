package ui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * UI action for inserting a new row of data above the
 * one currently selected by the cursor
 */
class InsertAboveAction extends AbstractAction implements EditStateListener, ActionTarget {
    
    final MemoryView editor;
    
    /**
     * Create a new action for inserting rows of data above the
     * currently selected row.
     * 
     * @param editor the UI parent
     */
    public InsertAboveAction(MemoryView editor) {
        
        this.editor = editor;
        putValue(NAME, "Insert Above");
        putValue(MNEMONIC_KEY, KeyEvent.VK_B);
        // The accelerator is the shared shortcut modifiers plus Alt on Enter, so it differs from
        // Insert Below, which uses Enter with the shortcut modifiers alone.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, editor.settings.menuShortcutMask | InputEvent.ALT_MASK));
        putValue(SHORT_DESCRIPTION, "Insert row above selected row.");
        // Starts disabled until a refresh or edit-mode change finds a selected panel outside Edit
        // Mode.
        setEnabled(false);
        // Registering here ties this action to the editor's edit-mode and refresh notifications
        // for the editor's lifetime.
        editor.editStateListeners.add(this);
        editor.stateListener.add(this);
        
    }

    /**
     * On invocation, insert a new row of data above the current cursor
     * position.
     */
    public void actionPerformed(ActionEvent e) {
        
        TablePanel table = editor.getSelectedPanel();
            
        if(table != null) {
            
            // When insertion is not allowed, no message is shown; only a missing panel reports
            // one.
            if(editor.isInsertAllowed()) {
            
                if(table.table.insertAbove())
                    editor.statusBar.showMessage("Row inserted.");
                else
                    editor.statusBar.showMessage("Unable to insert new row.");
                    
            }
            
        } else
            editor.statusBar.showMessage("No row selected for Insert.");

    }
    
    
    private void updateEnabled() {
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
        
        // On entering Edit Mode this reads the editor's flag rather than the argument, so it
        // disables only if the editor has already set editMode.
        if(editMode)
            setEnabled(!editor.editMode);
        else
            updateEnabled();
        
    }
    
}
