/*
 * Draws a line as a curve that grows from one point to another over duration frames in the given
 * colour. When forked, it fades the same line from that colour to transparent over fadeout frames.
 */
package ui.gui;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;

class LineStep extends WrapperStep
{
    final AnimationPanel host;

    LineStep(final AnimationPanel host, final Point from, final Point to, final int thickness, final Color color, final int duration, final int fadeout)
    {
        super ( host
              , Curve.create(new Point2D.Double(from.x,from.y), new Point2D.Double(to.x,to.y), thickness, duration)
              , new ColorFade(color)
              , new ColorFade ( color
                              , new Color(color.getRed(), color.getGreen(), color.getBlue(), 0)
                              , fadeout
                              )
              );
        this.host = host;
    }

}
