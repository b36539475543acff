package ui.gui;

import unnamed.TableEventType;

/**
 * An animation event for the table.
 */
class CellEvent {
    
    //number of steps in an animation cycle
    static final int STEP_COUNT = 5;
    
    TableEventType type;
    
    //flags passed on to the cell handlers
    boolean highlight, forward;
    
    //remaining fraction of the animation, counting down from 1
    double progress = 1;

    /**
     * isChange becomes the highlight flag and clockForward the direction passed to handlers.
     */
    CellEvent(TableEventType type, boolean isChange, boolean clockForward) {
        this.type = type;
        this.highlight = isChange;
        this.forward = clockForward;
    }
    
    /**
     * Advance the animation by one step. Cursor events never complete.
     * 
     * @return <code>true</code> if the animation event is complete after
     *         the most recent animation step
     */
    boolean advance() {
        
        //cursor events stay active
        if(type == TableEventType.CURSOR_SET || type == TableEventType.CURSOR_CLEAR)
            return false;
        
        //the first step takes a larger share than the following ones
        progress -= 1.0 / STEP_COUNT * (progress == 1 ? STEP_COUNT * 0.62 : 1);
        
        // For example, the first step removes 0.62, leaving 0.38, and the next two steps remove
        // 0.2 each, so the event completes after three steps.
        return progress <= 0;
        
    }

}
