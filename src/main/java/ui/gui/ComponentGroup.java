/*
 * Treats a list of action targets as one target: setActive hands the same flag to each member in
 * list order.
 */
package ui.gui;

import java.util.Vector;

class ComponentGroup extends Vector<ActionTarget> implements ActionTarget {
	final MemoryView owner;
	
    ComponentGroup(MemoryView owner) {
        super();
        this.owner = owner;
    }

    public void setActive(boolean active) {
        for (ActionTarget target : this) {
            target.setActive(active);
        }
    }   
}
