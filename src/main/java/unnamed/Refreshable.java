package unnamed;

/**
 *  Something that redraws itself when the document's state changes.
 */
public interface Refreshable
{
    /**
     * Runs after each change to the document's state.
     */
    void refresh();
}
