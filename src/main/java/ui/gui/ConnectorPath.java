package ui.gui;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Animated connector from entry to exit. It runs across, turns a quarter circle, runs vertically,
 * turns again, runs across, and can end in an arrowhead. The pieces are drawn one after another.
 */
class ConnectorPath extends Sequence
{
    final AnimationPanel panel;

    ConnectorPath(AnimationPanel owner, Point entry, Point exit, int colWidth, int cellHeight, boolean arrowHead, Color color, int weight, int frameRate)
    {
        super(owner);
        panel = owner;
        Point p2 = new Point(exit.x - cellHeight, entry.y);
        // Each turn is offset by colWidth toward the exit so the arc has room to fit.
        Point p3 = new Point(p2.x - colWidth, p2.y + (exit.y > entry.y ? colWidth : 0));
        Point p4 = new Point(p3.x, exit.y + (exit.y < entry.y ? colWidth : 0));
        Point p5 = new Point(p4.x + colWidth, exit.y);
        Rectangle r1 = new Rectangle(p3.x, p3.y - colWidth, colWidth * 2, colWidth * 2);
        Rectangle r2 = new Rectangle(p4.x, p4.y - colWidth, colWidth * 2, colWidth * 2);
        int L2 = Math.abs(exit.y - entry.y);
        // Each piece gets steps in proportion to its share of the total length, with at least 1.
        // Example: weight 100, cellHeight 20, colWidth 10 and L2 60 give a total of 120. That
        // means 16 steps for the first run, 8 for each turn and 50 for the vertical run.
        int total = cellHeight * 2 + colWidth * 2 + L2;
        addChild(new LineStep(owner, entry, p2, colWidth, color, Math.max(1, weight * cellHeight / total), frameRate));
        addChild(new RectStep(owner, r1, exit.y < entry.y ? 270 : 90, exit.y < entry.y ? -90 : 90,
          color, Math.max(1, weight * colWidth / total), frameRate));
        addChild(new LineStep(owner, p3, p4, colWidth, color, Math.max(1, weight * L2 / total), frameRate));
        addChild(new RectStep(owner, r2, 180, exit.y < entry.y ? -90 : 90,
          color, Math.max(1, weight * colWidth / total), frameRate));
        if (arrowHead) {
            Point h = new Point(exit.x - 9, exit.y);
            addChild(new LineStep(owner, p5, h, colWidth, color, Math.max(1, weight * (cellHeight - 9) / total), frameRate));
            int mid = colWidth / 2;
            int extra = (21 - colWidth) / 2;
            int top = h.y - extra;
            int middle = exit.y + mid;
            int bottom = h.y + colWidth + extra;
            // The upper shape is flat at h.x. Morphing it into the lower shape opens a triangle
            // pointing at exit, about 21 pixels tall.
            Polygon upper = new Polygon(new int[]{ h.x, h.x, h.x, h.x }, new int[]{ top, top, bottom, bottom }, 4);
            Polygon lower = new Polygon(new int[]{ h.x, exit.x, exit.x, h.x }, new int[]{ top, middle, middle, bottom }, 4);
            addChild(new PolygonStep(owner, upper, lower, color, Math.max(1, weight * 9 / total), frameRate));
        }
        else {
            addChild(new LineStep(owner, p5, exit, colWidth, color, Math.max(1, weight * cellHeight / total), frameRate));
        }
    }
}
