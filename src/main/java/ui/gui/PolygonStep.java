/*
 * Animates a filled polygon shape built from p0 and p1 over duration frames in the given colour.
 * When forked, it fades the shape from that colour to transparent over fadeout frames.
 */
package ui.gui;

import java.awt.Color;
import java.awt.Polygon;

class PolygonStep extends WrapperStep
{
    final AnimationPanel host;

    PolygonStep(final AnimationPanel host, final Polygon p0, final Polygon p1, final Color color, final int duration, final int fadeout)
    {
        super(host, new PolygonShape(p0,p1,duration), new ColorFade(color), new ColorFade(color, new Color(color.getRed(), color.getGreen(), color.getBlue(), 0), fadeout));
        this.host = host;
    }
}
