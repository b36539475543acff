/*
 * Extends an animated shape step with a text label drawn centred in the shape. The label and the
 * text colour are advanced together with the shape on each frame. Text is painted over the filled
 * shape using its own fading colour.
 */
package ui.gui;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

class TextStep extends AnimationStep
{
    private final Label text;
    private final Font font;
    private final ColorFade textColor;
    private GlyphVector glyphVector = null;
    private Rectangle2D glyphBounds = null;
    final AnimationPanel host;

    TextStep ( final AnimationPanel host
             , final Overlay        overlay
             , final AnimShape      shape
             , final ColorFade      fillColor
             , final Label          text
             , final ColorFade      textColor
             , final Font           font
             )
    {
        // Passing the text fade's count as the requested frame count makes the step last at least
        // as long as the text fade.
        super(host, overlay, shape, fillColor, textColor.steps());
        this.host = host;
        this.text = text;
        this.textColor = textColor;
        this.font = font;
    }

    @Override
    void advance(final int step)
    {
        text.advance(step);
        textColor.advance(step);
        super.advance(step);
    }

    @Override
    public void paint(final Graphics2D g)
    {
        super.paint(g);
        g.setColor(textColor.getColor());
        g.setFont(font);
        // The glyph vector is rebuilt only on the first paint or when the label reports a change,
        // so unchanged text reuses its layout.
        if (null==glyphVector||text.isDirty()) {
            glyphVector = font.createGlyphVector(g.getFontRenderContext(), text.getText());
            glyphBounds = glyphVector.getVisualBounds();
        }
        // Visual bounds are measured from the baseline origin, so their x and y offsets are
        // subtracted. For example, shape x 100, width 116, glyph width 40 and offset 1 give
        // 100+58-20-1 = 137.
        g.drawGlyphVector(glyphVector,
            (int)Math.round(shape.getX()+shape.getWidth()/2-glyphBounds.getWidth()/2-glyphBounds.getX()),
            (int)Math.round(shape.getY()+shape.getHeight()/2-glyphBounds.getHeight()/2-glyphBounds.getY())
            );
    }
}
