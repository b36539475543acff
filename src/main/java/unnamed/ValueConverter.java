package unnamed;

import java.util.Observer;

/**
 *  Converts objects to and from their represented forms.
 */
public interface ValueConverter
{
    /**
     *  Adds an observer.
     */
    public void addObserver(Observer listener);

    /**
     *  Converts an object to its representation.
     */
    public Object convert(Object value);

    /**
     *  Converts a representation of an object to its stored form.
     */
    public Object convertBack(Object value);
}
