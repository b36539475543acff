package ui.gui;

import javax.swing.JComponent;

/**
 * Changes a cell component for one kind of table event.
 */
interface CellHandler {

    /** Prepare a component once, when its format is built. */
    void attach(JComponent component);

    /** Put the component back to its plain look. */
    void read(JComponent component);

    /** Show an event; progress counts down from 1 (full) to 0 (faded). */
    void apply(boolean highlight, boolean forward, double progress, JComponent component);

}
