/*
 * Reads ints from an array one at a time, with a mark that the read position can be reset to for
 * re-reading.
 */
package unnamed;

public class IntSequence
{
    int[] values;
    int position;
    int markPosition;

    public IntSequence(int[] values)
    {
        this.values = values;
        this.position = 0;
        this.markPosition = 0;
    }

    public IntSequence(int value)
    {
        this.values = new int[] { value };
        this.position = 0;
        this.markPosition = 0;
    }

    public int next()
    {
        position++;
        return values[position - 1];
    }

    public void setMark()
    {
        markPosition = position;
    }

    public void reset()
    {
        position = markPosition;
    }

    /**
     * Grows this sequence in place and returns it, keeping position and mark, so reading continues
     * into the appended values.
     */
    public IntSequence append(IntSequence other)
    {
        int[] newValues = new int[values.length + other.values.length];
        for (int i = 0; i < values.length; i++)
            newValues[i] = values[i];
        for (int i = 0, j = values.length; i < other.values.length; i++, j++)
            newValues[j] = other.values[i];
        values = newValues;
        return this;
    }
}
