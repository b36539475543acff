/*
 * A bare Swing component inserted into the layered pane at the modal layer plus the given offset;
 * layer -1 puts it one below the modal layer. It hands its paint calls to the overlay's current
 * painter and draws nothing when no painter is set.
 */
package ui.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

class OverlayComponent extends JComponent
{
    final AnimationPanel host;
    final Overlay overlay;
    final int layer;

    OverlayComponent(final Overlay overlay, final AnimationPanel host, final int layer)
    {
        super();
        this.overlay = overlay;
        this.host = host;
        this.layer = layer;
        overlay.host.rootPane.getLayeredPane().add(this,new Integer(JLayeredPane.MODAL_LAYER.intValue()+layer));
    }

    @Override
    public void paintComponent(final Graphics g)
    {
        if (null!=overlay.painter)
            overlay.painter.paint((Graphics2D)g);
    }
}
