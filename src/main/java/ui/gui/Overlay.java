/*
 * Manages a transparent component in the root pane's layered pane through which a Painter draws
 * animation frames. setRegions resizes the component to the union of the dirty rectangles and
 * paints each rectangle at once. repaintRect does the same for a single rectangle. removeOverlay
 * takes the component off the layered pane, after which repaintRect does nothing.
 */
package ui.gui;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.JComponent;

class Overlay
{
    private JComponent component;
    Painter painter;
    final AnimationPanel host;

    Overlay(final AnimationPanel host, final int layer)
    {
        this.host = host;
        painter = null;
        // The component adds itself to the layered pane in its own constructor.
        component = new OverlayComponent(this, host, layer);
    }

    /**
     * Layer 0 places the component on the modal layer itself.
     */
    Overlay(final AnimationPanel host)
    { this(host, 0); }

    void setPainter(final Painter painter)
    { this.painter = painter; }

    void repaintRect(final Rectangle rect)
    {
        if (null!=component) {
            component.setBounds(rect);
            // paintImmediately takes component-local coordinates, so the rectangle is offset by
            // the component's position. Right after setBounds(rect) that offset makes the painted
            // origin (0,0).
            component.paintImmediately(rect.x-component.getX(),
                                       rect.y-component.getY(),
                                       rect.width,
                                       rect.height
                                       );
        }
    }

    void setRegions(final List<Rectangle2D> regions)
    {
        // The extremes start inverted so the first rectangle sets all four bounds. For example,
        // rectangles (10,10,20,5) and (25,0,10,30) give x 10, y 0, width 25 and height 30.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (final Rectangle2D rect: regions) {
            int x = (int)Math.round(rect.getX());
            int y = (int)Math.round(rect.getY());
            int w = (int)Math.round(rect.getWidth());
            int h = (int)Math.round(rect.getHeight());
            int right = x+w;
            int bottom = y+h;
            minX = Math.min(minX,x);
            minY = Math.min(minY,y);
            maxX = Math.max(maxX,right);
            maxY = Math.max(maxY,bottom);
        }

        component.setBounds(minX,minY,maxX-minX,maxY-minY);

        // Each region is painted on its own rather than the whole union, so gaps between regions
        // are not repainted.
        for (final Rectangle2D rect: regions)
            component.paintImmediately((int)Math.round(rect.getX())-component.getX(),
                                       (int)Math.round(rect.getY())-component.getY(),
                                       (int)Math.round(rect.getWidth()),
                                       (int)Math.round(rect.getHeight())
                                       );
    }

    int getX()
    { return component.getX(); }

    int getY()
    { return component.getY(); }

    void repaintArea(final Rectangle2D area)
    {
        // The overlay is removed first so the layered pane's repaint of the area shows what lies
        // beneath it.
        removeOverlay();
        host.rootPane.getLayeredPane().paintImmediately((int)Math.round(area.getX()),
                                                        (int)Math.round(area.getY()),
                                                        (int)Math.round(area.getWidth()),
                                                        (int)Math.round(area.getHeight())
                                                        );
    }

    void removeOverlay()
    {
        if (null!=component) {
            host.rootPane.getLayeredPane().remove(component);
            component = null;
        }
    }
}
