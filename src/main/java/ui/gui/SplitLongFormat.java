package ui.gui;

/**
 * Special number formatter that splits a value into its upper and
 * lower 32 bits, treating it as an unsigned 8-byte value.
 */
class SplitLongFormat extends NumericFormat {

    SplitLongFormat(Class type, String pattern, int radix) {
        super(type, pattern, radix);
    }

    /**
     * Format the value as two 4-byte segments, passed to the
     * pattern as two Long values.
     * 
     * @param value an object to be converted to a string
     * @return the string form of the specified value
     */
    @Override
    String format(Object value, boolean selected) {
        
        try {
            
            long val = ((Number)value).longValue();
            // Shifting left then unsigned right keeps only the low 32 bits, for example -1 gives
            // ffffffff and ffffffff.
            return String.format(pattern, val >>> 32, val << 32 >>> 32);
            
        } catch (Exception e) {
        
            // Non-numeric values fail here rather than falling back to plain formatting.
            throw new FormatException("Invalid format.");
            
        }
        
    }
    
}
