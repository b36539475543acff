/*
 * Fades a box in by moving from a transparent copy of the box to the box itself over the given
 * duration. The copy has the same fill and text red, green and blue values with alpha zero.
 */
package ui.gui;

import java.awt.Color;

class FadeInStep extends MoveStep
{
    final AnimationPanel host;

    FadeInStep ( final AnimationPanel host
               , final Box boxItem
               , final int duration
               )
    {
        super ( host
              , new Box ( host
                        , boxItem
                        , new Color(boxItem.fill.getRed(),   boxItem.fill.getGreen(),   boxItem.fill.getBlue(),   0)
                        , new Color(boxItem.textColor.getRed(), boxItem.textColor.getGreen(), boxItem.textColor.getBlue(), 0)
                        )
              , boxItem
              , duration
              );
        this.host = host;
    }
}
