package ui.gui;

import java.awt.Graphics2D;

/**
 * Draws onto an overlay's component.
 */
interface Painter
{
    /**
     * Called with the overlay component's graphics context.
     */
    void paint(Graphics2D g);
}
