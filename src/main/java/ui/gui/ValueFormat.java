package ui.gui;

import java.lang.reflect.InvocationTargetException;

/**
 * Conversion rule that specifies an object class to be
 * converted and the method for converting it to a string.
 */
class ValueFormat {
    
    protected Class type;
    protected String pattern;
    
    ValueFormat(Class type, String pattern) {
        this.type = type;
        this.pattern = pattern;
    }
    
    /**
     * Test whether the specified non-null value is compatible
     * with this conversion rule.
     * 
     * @param value a non-null object
     * @return <code>true</code> if the value matches this
     *         conversion rule, or <code>false</code> if
     *         it does not
     */
    boolean accepts(Object value) {
        return type.isInstance(value);
    }

    /**
     * Format the specified object using a
     * simple String.format rule.
     * 
     * @param value an object to be converted to a string
     * @return the string form of the specified value
     */
    String format(Object value, boolean selected) {

        // The pattern receives the value unchanged; the selected flag has no effect here.
        return String.format(pattern, value);
    }

    /**
     * Set a new value for a cell via configured serialization rule.
     * 
     * @param str the specified new value
     * @param instance an existing object to replace with the new value
     */
    Object parse(String str, Object instance) {
        
        // Strings are immutable, so the input itself becomes the new value.
        if(instance.getClass() == String.class)
            return str;
        else
            try {
                // A declared setValue(String) mutates the existing instance, which is then
                // returned.
                instance.getClass().getDeclaredMethod("setValue", String.class).invoke(instance, str);
                return instance;
            } catch (InvocationTargetException e) {
                // Errors thrown by setValue propagate as the user-facing failure; a checked cause
                // would fail this cast.
                throw (RuntimeException)e.getTargetException();
            } catch (Exception e) {}

        try {
            // Falls back to a static toValue(String) factory when no setValue exists.
            return instance.getClass().getDeclaredMethod("toValue", String.class).invoke(null, str);
        } catch (InvocationTargetException e) {
            throw (RuntimeException)e.getTargetException();
        } catch (Exception e) {}
        
        // Reached only when the class declares neither setValue nor toValue.
        throw new FormatException("Invalid format.");
        
    }
    
    /**
     * Verify the validity of the specified input value without setting it
     * to a target table element.
     * 
     * @param str the specified new value
     * @param instance an existing object whose setValue function
     *                 will be called to test the validity of the
     *                 new value
     * @return any error preventing the input string from being
     *         set to the specified instance, or <code>null</code>
     *         if no such error occurs. 
     */
    String validate(String str, Object instance) {
        
        try {
            // Validation parses for real, so a setValue method will already have changed the
            // instance.
            parse(str, instance);
            return null;
        } catch (Throwable e) {
            return e.toString();
        }
        
    }

}
