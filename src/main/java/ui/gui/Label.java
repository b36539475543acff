/*
 * Holds the text for an animated box, which switches from the primary to the fallback string once
 * progress reaches a quarter of total; for example, total 10 switches at progress 2. When one
 * string is null the other stands in, and when both are null the empty string is used. isDirty is
 * true only on the switching step.
 */
package ui.gui;

class Label
{
    private final String primaryText;
    private final String fallbackText;
    private final int total;
    private int progress = 0;

    Label(String primaryText, String fallbackText, int total)
    {
        this.primaryText = primaryText;
        this.fallbackText = fallbackText;
        this.total = total;
    }

    void advance(int n)
    {
        if (n > total) {
            n = total;
        }
        progress = n;
    }

    int getTotal()
    {
        return total;
    }

    String getText()
    {
        if (progress < total >> 2) {
            return primaryText != null ? primaryText : (fallbackText != null ? fallbackText : "");
        }
        return fallbackText != null ? fallbackText : (primaryText != null ? primaryText : "");
    }

    boolean isDirty()
    {
        return progress == total >> 2;
    }
}
