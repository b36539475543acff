package ui.gui;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * A value box, or a highlight over table cells, with the overlay it is drawn on once shown.
 */
class Box
{
    final AnimationPanel host;
    final RoundRectangle2D.Double shape;
    // Background, and the colour of the text
    final Color fill;
    final Color textColor;
    final String text;
    // Address or value shown, so a later access can find the box again
    final int id;
    // Null until the box is shown
    Overlay overlay;

    Box(final AnimationPanel host, final RoundRectangle2D.Double shape, final Color fill, final String text,
        final Color textColor, final int id)
    {
        this.host = host;
        this.shape = shape;
        this.fill = fill;
        this.textColor = textColor;
        this.text = text;
        this.id = id;
    }

    // A highlight over the given cells
    Box(final AnimationPanel host, final Rectangle r, final Color fill)
    { this(host, new RoundRectangle2D.Double(r.x, r.y, r.width, r.height, 12, 12), fill, null, fill, 0); }

    // The same box in other colours, drawn on the same overlay
    Box(final AnimationPanel host, final Box other, final Color fill, final Color textColor)
    {
        this(host, other.shape, fill, other.text, textColor, other.id);
        // The box takes the other box's overlay, so the recoloured box counts as shown without
        // being shown again.
        overlay = other.overlay;
    }

    // Takes the box off the screen.
    void reset()
    {
        if (null != overlay) {
            final Rectangle2D b = shape.getBounds2D();
            // The repainted area is 2 pixels larger on each side; for example, a 100x20 box
            // repaints 104x24 around its shape.
            overlay.repaintArea(new Rectangle2D.Double(b.getX() - 2, b.getY() - 2, b.getWidth() + 4, b.getHeight() + 4));
            // A null overlay means the box is not shown, so a second reset does nothing.
            overlay = null;
        }
    }
}
