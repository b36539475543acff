package ui.gui;

/**
 * Thrown when a cell's text cannot be parsed; its message is what the status bar shows.
 */
class FormatException extends RuntimeException {

    FormatException(String message) {
        super(message);
    }

    @Override
    public String toString() {
        // Only the message is returned, with no class name, so it can go straight to the status
        // bar.
        return getMessage();
    }

}
