package unnamed;

/**
 * An assembly error: unknown mnemonic, bad register, undefined label, malformed operand, ...
 * Unchecked; its text is shown to the user through toString().
 */
public class AssemblyException extends RuntimeException {
    // the source line, or 0 when the text was a single line (an edit)
    private final int line;

    public AssemblyException(String message) {
        this(message, 0);
    }

    public AssemblyException(String message, int line) {
        super(message);
        this.line = line;
    }

    public int getLine() {
        return line;
    }

    @Override
    public String toString() {
        return line > 0 ? String.format("%s on line %d.", getMessage(), line) : getMessage();
    }
}
