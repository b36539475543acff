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

    ConnectorPath(AnimationPanel owner, Point entry, Point exit, int thickness, int runLength, boolean arrowHead, Color color, int duration, int fadeout)
    {
        super(owner);
        panel = owner;
        Point p2 = new Point(exit.x - runLength, entry.y);
        // Each turn is offset by thickness toward the exit so the arc has room to fit.
        Point p3 = new Point(p2.x - thickness, p2.y + (exit.y > entry.y ? thickness : 0));
        Point p4 = new Point(p3.x, exit.y + (exit.y < entry.y ? thickness : 0));
        Point p5 = new Point(p4.x + thickness, exit.y);
        Rectangle r1 = new Rectangle(p3.x, p3.y - thickness, thickness * 2, thickness * 2);
        Rectangle r2 = new Rectangle(p4.x, p4.y - thickness, thickness * 2, thickness * 2);
        int verticalLength = Math.abs(exit.y - entry.y);
        // Each piece gets steps in proportion to its share of the total length, with at least 1.
        // Example: duration 100, runLength 20, thickness 10 and verticalLength 60 give a total of
        // 120. That means 16 steps for the first run, 8 for each turn and 50 for the vertical run.
        int total = runLength * 2 + thickness * 2 + verticalLength;
        addChild(new LineStep(owner, entry, p2, thickness, color, Math.max(1, duration * runLength / total), fadeout));
        addChild(new RectStep(owner, r1, exit.y < entry.y ? 270 : 90, exit.y < entry.y ? -90 : 90,
          color, Math.max(1, duration * thickness / total), fadeout));
        addChild(new LineStep(owner, p3, p4, thickness, color, Math.max(1, duration * verticalLength / total), fadeout));
        addChild(new RectStep(owner, r2, 180, exit.y < entry.y ? -90 : 90,
          color, Math.max(1, duration * thickness / total), fadeout));
        if (arrowHead) {
            Point h = new Point(exit.x - 9, exit.y);
            addChild(new LineStep(owner, p5, h, thickness, color, Math.max(1, duration * (runLength - 9) / total), fadeout));
            int mid = thickness / 2;
            int extra = (21 - thickness) / 2;
            int top = h.y - extra;
            int middle = exit.y + mid;
            int bottom = h.y + thickness + extra;
            // The upper shape is flat at h.x. Morphing it into the lower shape opens a triangle
            // pointing at exit, about 21 pixels tall.
            Polygon upper = new Polygon(new int[]{ h.x, h.x, h.x, h.x }, new int[]{ top, top, bottom, bottom }, 4);
            Polygon lower = new Polygon(new int[]{ h.x, exit.x, exit.x, h.x }, new int[]{ top, middle, middle, bottom }, 4);
            addChild(new PolygonStep(owner, upper, lower, color, Math.max(1, duration * 9 / total), fadeout));
        }
        else {
            addChild(new LineStep(owner, p5, exit, thickness, color, Math.max(1, duration * runLength / total), fadeout));
        }
    }
}
