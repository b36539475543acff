/*
 * Fades a box out by moving from the box itself to a transparent copy over the given duration. The
 * copy has the same fill and text red, green and blue values with alpha zero.
 */
package ui.gui;

import java.awt.Color;

class FadeOutStep extends MoveStep
{
    final AnimationPanel host;

    FadeOutStep ( final AnimationPanel host
                , final Box boxItem
                , final int duration
                )
    {
        super ( host
              , boxItem
              , new Box ( host
                        , boxItem
                        , new Color(boxItem.fill.getRed(),   boxItem.fill.getGreen(),   boxItem.fill.getBlue(),   0)
                        , new Color(boxItem.textColor.getRed(), boxItem.textColor.getGreen(), boxItem.textColor.getBlue(), 0)
                        )
              , duration
              );
        this.host = host;
    }
}
