package ui.gui;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Tints a cell's background with one colour, fading back to the component's own background.
 * One entry is shared by many components, so each opaque component keeps its base colour itself;
 * components that are not opaque (labels) are made opaque only while tinted.
 */
class ColorEntry implements CellHandler {

    private static final String BASE = "ColorEntry.base", TINTED = "ColorEntry.tinted";
    final Color tint;

    ColorEntry(Color tint) {
        this.tint = tint;
    }

    public void attach(JComponent component) {
        // The base is stored only once, so a background that is currently tinted is never taken as
        // the base.
        if (component.isOpaque() && component.getClientProperty(BASE) == null)
            component.putClientProperty(BASE, component.getBackground());
    }

    public void read(JComponent component) {
        Object base = component.getClientProperty(BASE);
        // An opaque component gets its stored base back.
        if (base instanceof Color)
            component.setBackground((Color)base);
        else if (component.getClientProperty(TINTED) != null) {
            component.putClientProperty(TINTED, null);
            // A label made opaque only for its tint returns to transparent.
            component.setOpaque(false);
        } else
            component.setBackground(UI.NEAR_WHITE);
    }

    public void apply(boolean highlight, boolean forward, double progress, JComponent component) {
        // When highlight is false nothing changes; read() restores the plain look instead.
        if (highlight) {
            Object b = component.getClientProperty(BASE);
            Color base = b instanceof Color ? (Color)b : UI.NEAR_WHITE;
            // progress is clamped to 0..1, so an overshoot cannot make a colour component fall
            // outside 0..255.
            double p = Math.max(0, Math.min(1, progress));
            if (!component.isOpaque()) {
                component.putClientProperty(TINTED, Boolean.TRUE);
                component.setOpaque(true);
            }
            // Each channel is blended linearly; for example, base 240, tint 200 and p 0.5 give
            // 220, and p 0 gives the base.
            component.setBackground(new Color(
                    (int)Math.round(base.getRed() + (tint.getRed() - base.getRed()) * p),
                    (int)Math.round(base.getGreen() + (tint.getGreen() - base.getGreen()) * p),
                    (int)Math.round(base.getBlue() + (tint.getBlue() - base.getBlue()) * p)));
        }
    }

}
