package unnamed;

/**
 *  Thrown when a file is not a ".s" or ".machine" file, or cannot be read as one.
 */
public class InvalidFileException extends Exception
{
    /**
     * The message becomes the detail message returned by getMessage().
     */
    public InvalidFileException(String message)
    {
        super(message);
    }
}
