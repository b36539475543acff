/*
 * Routes cell events to up to four handlers held in an EnumMap under READ, WRITE, CURSOR_SET and
 * CURSOR_CLEAR. Any handler may be null, and every method checks for null before calling one.
 */
package ui.gui;

import java.util.EnumMap;
import java.util.Map;

import javax.swing.JComponent;

import unnamed.TableEventType;

class CellHandlers {
    
    Map<TableEventType, CellHandler> handlers = new EnumMap<TableEventType, CellHandler>(TableEventType.class);
    
    CellHandlers(CellHandler read, CellHandler write, CellHandler cursorSet, CellHandler cursorClear) {
        
        handlers.put(TableEventType.READ, read);
        handlers.put(TableEventType.WRITE, write);
        handlers.put(TableEventType.CURSOR_SET, cursorSet);
        handlers.put(TableEventType.CURSOR_CLEAR, cursorClear);
        
    }

    static boolean isHandled(TableEventType type) {
        return type == TableEventType.READ || type == TableEventType.WRITE
                || type == TableEventType.CURSOR_SET || type == TableEventType.CURSOR_CLEAR;
    }
    
    void attachAll(JComponent comp) {

        for(TableEventType type : TableEventType.values())
            if(handlers.get(type) != null)
                handlers.get(type).attach(comp);
        
    }

    void applyRead(JComponent comp) {

        if(handlers.get(TableEventType.READ) != null)
            handlers.get(TableEventType.READ).read(comp);
        
    }

    /**
     * Passes the event's highlight and forward flags and its remaining progress, so the handler
     * can draw a partial animation step; an event whose type has no handler changes nothing.
     */
    void apply(CellEvent e, JComponent comp) {

        if(handlers.get(e.type) != null)
            handlers.get(e.type).apply(e.highlight, e.forward, e.progress, comp);
        
    }
    
}
