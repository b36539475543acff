package ui.gui;

import java.awt.Color;

/**
 * A colour that goes linearly from one colour to another over a number of steps.
 */
class ColorFade
{
    private final Color from;
    private final Color to;
    private final int steps;
    private Color color;

    // A constant colour, which takes no steps.
    ColorFade(final Color color)
    { this(color, color, 0); }

    ColorFade(final Color from, final Color to, final int steps)
    {
        this.from = from;
        this.to = to;
        this.steps = steps;
        this.color = from;
    }

    int steps()
    { return steps; }

    void advance(int step)
    {
        // Also covers steps of 0, the constant colour, so the division below never divides by
        // zero.
        if (step >= steps) {
            color = to;
            return;
        }
        // For example, step 1 of 4 gives f 0.25, and mix(0, 200, 0.25) is 50.
        final float f = (float)step / steps;
        color = new Color(mix(from.getRed(), to.getRed(), f), mix(from.getGreen(), to.getGreen(), f),
                          mix(from.getBlue(), to.getBlue(), f), mix(from.getAlpha(), to.getAlpha(), f));
    }

    private static int mix(final int a, final int b, final float f)
    { return Math.round(a + (b - a) * f); }

    Color getColor()
    { return color; }
}
