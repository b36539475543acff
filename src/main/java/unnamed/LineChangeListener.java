package unnamed;

// a LineChangeListener is notified when lines are inserted or deleted
public interface LineChangeListener {
	/**
	 * Called with the range of lines touched and the signed change in line count.
	 */
	public void lineChanged(int firstLine, int lastLine, int lineDiff, LineChangeKind kind);
}
