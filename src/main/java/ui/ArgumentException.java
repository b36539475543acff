package ui;

/**
 * A command-line argument that the program does not understand. The message is printed as it is.
 */
@SuppressWarnings("serial")
public class ArgumentException extends Exception {
	/**
	 * The message goes to Exception unchanged, so getMessage returns exactly this text.
	 */
	public ArgumentException(String message) {
		super(message);
	}
}
