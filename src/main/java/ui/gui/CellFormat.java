package ui.gui;

import java.util.List;

import javax.swing.JComponent;

/**
 * Formats any value according to an ordered list of conversion rules.
 * Subclasses supply the display and editor components for a cell.
 */
abstract class CellFormat {
    
    private CellHandlers handlers = null;
    
    //list of conversions attempted in order until value is serialized
    private List<ValueFormat> converters;
    
    CellFormat(List<ValueFormat> converters) {
        this.converters = converters;
    }
    
    /**
     * Handlers are attached to the component once here; a null argument leaves the component
     * unchanged.
     */
    protected void setHandlers(CellHandlers handlers, JComponent component) {
        this.handlers = handlers;
        
        if(this.handlers != null)
            this.handlers.attachAll(component);

    }

    /**
     * Convert the specified object to a string using the configured
     * conversion rules.
     * 
     * @param value an object to be converted to a string
     * @param selection whether to use the value's toSelectedString method, if any
     * @return the serialized value
     */
    protected String format(Object value, boolean selection) {


        // Null always formats as an empty string and never reaches the converters.
        if(value == null)
            return "";
        else {
            
            //format according to supplied formatter, if any
            for(ValueFormat e : converters)
                if(e.accepts(value))
                    return e.format(value, selection);

            //fall back on specified selection serialization rule
            try {
                
                //use formatter method for selectable classes, if available
                if(selection) {

                    try {
                        // Only methods declared on the value's own class are found, so an
                        // inherited toSelectedString is ignored and falls back to toString.
                        value = value.getClass().getDeclaredMethod("toSelectedString").invoke(value);
                    } catch (Exception ee) {
                        // Any failure of the selected-string method drops to plain toString for
                        // this value.
                        selection = false;
                    }

                }

                //format according to custom serialization
                if(!selection)
                    value = value.toString();
                
                //format according to supplied formatter, if any
                for(ValueFormat e : converters)
                    if(e.accepts(value))
                        return e.format(value, selection);
                
            } catch (Exception e) {}
            
        }
        
        // Reached when no converter accepts the value, either directly or after conversion to a
        // string.
        throw new ClassCastException(value.getClass().getName());
        
    }
    
    /**
     * Parse a new value via the first conversion rule.
     * 
     * @param str a string specifying the new value
     * @param value the existing value to change with respect to the new value
     */
    protected Object parse(String str, Object value) {
        
        try {
            // Parsing and validation always use only the first converter; the others serve
            // formatting alone.
            return converters.get(0).parse(str, value);
        } catch (Throwable e) {
            // Any failure, checked or not, is rethrown unchecked with the cause kept.
            throw new RuntimeException(e);
        }
        
    }
    
    /**
     * Verify the validity of the input value without setting it
     * to the referenced cell.
     * 
     * @param str a string specifying the new value
     * @param value the existing value used to test the validity
     *              of the new value
     * @return any error preventing the input string from being
     *         set to the specified cell, or <code>null</code>
     *         if no such error occurs. 
     */
    protected String validate(String str, Object value) {
        return converters.get(0).validate(str, value);
    }
        
    /**
     * Get the minimum width of the display component.
     * 
     * @return the minimum width of the display component
     */
    int getMinWidth() {

        // The minimum width comes from the display component, so it reflects the current display
        // settings.
        return getDisplayComponent().getMinimumSize().width;    
    }
    
    boolean isResizable() {
        return false;
    }
        
    /**
     * Apply all default value representation changes.
     */
    void applyDisplay() {
        
        if(handlers != null)
            handlers.applyRead(getDisplayComponent());
        
    }
    
    /**
     * Apply all display changes associated with a table event.
     * 
     * @param event a cell table event
     */
    void applyDisplayAction(CellEvent event) {
        
        if (handlers != null)
            handlers.apply(event, getDisplayComponent());

    }
    
    /**
     * Apply all default value editor changes.
     */
    void applyEditor() {
        
        // A new editor is created for each call, so the handlers apply to that fresh component.
        if(handlers != null)
            handlers.applyRead(createEditor());
        
    }
    
    /**
     * Apply all editor changes associated with a table event.
     * 
     * @param event a cell table event
     */
    void applyEditorAction(CellEvent event) {

        if (handlers != null)
            handlers.apply(event, createEditor());

    }
    
    /**
     * Change the font size of this table format.
     * 
     * @param delta the points added to the font size
     */
    void resizeFont(int delta) {}
    
    /**
     * Prepare this table format for the specified column.
     * 
     * @param column a table column index
     */
    void onColumnChanged(int column) {}

    abstract void showValue(Object value, boolean selected);
    boolean isEditable() {
        return false;
    }
    
    JComponent createEditor() {
        // Non-editable formats must never be asked for an editor; callers are expected to check
        // isEditable first.
        throw new AssertionError("Format is not editable.");
    }
    
    void setValue(Object value) {
        throw new AssertionError("Format is not editable.");
    }
    
    Object getValue() {
        throw new AssertionError("Format is not editable.");
    }
    
    String getDisplayError() {
        return null;
    }
    
    abstract JComponent getDisplayComponent();
    
    void setFocused(boolean focused) {}
    String getEditError() {
        
        throw new AssertionError("Format is not editable.");
    }
    
    void setEditable(boolean editable) {
        throw new AssertionError("Format is not editable.");
    }
    
}
