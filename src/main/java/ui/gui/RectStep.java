/*
 * Grows a pie-shaped arc inside the rectangle from start through extent degrees, one equal slice
 * per frame over duration frames. When forked, it fades a full-extent copy of the arc from the
 * colour to transparent over fadeout frames.
 */
package ui.gui;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

class RectStep extends WrapperStep
{
    final AnimationPanel host;

    RectStep(final AnimationPanel host, final Rectangle rect, final int start, final int extent, final Color color, final int duration, final int fadeout)
    {
        super(host, new ArcProgress(rect.x, rect.y, rect.width, rect.height, start, extent, Arc2D.PIE, duration), new ColorFade(color), new ColorFade(color, new Color(color.getRed(), color.getGreen(), color.getBlue(), 0), fadeout));
        this.host = host;
    }
}
