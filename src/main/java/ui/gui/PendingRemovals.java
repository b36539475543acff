package ui.gui;

import java.util.ArrayList;

/**
 * The boxes shown for the current instruction; they fade out when the next one starts.
 */
class PendingRemovals extends ArrayList<Box>
{
    final AnimationPanel host;

    PendingRemovals(final AnimationPanel host)
    { this.host = host; }

    // The box with the given address or value, or null.
    Box find(final int id)
    {
        // This is a linear search in insertion order, so with duplicate ids the earliest box is
        // returned.
        for (final Box box: this)
            if (box.id == id)
                return box;
        return null;
    }
}
