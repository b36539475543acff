/*
 * A shape animated in whole steps between two states, which reports the regions to repaint after
 * each step and can copy its final state.
 */
package ui.gui;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.List;

interface AnimShape extends Shape
{
    List<Rectangle2D> getDirtyRects();

    double getX();

    double getY();

    double getWidth();

    double getHeight();

    void setProgress(int progress);

    int getSteps();

    AnimShape copy();

    Rectangle2D.Double getBoundsInto(Rectangle2D.Double dest);
}
