package ui.gui;

/**
 * Conversion rule for formatting and editing numbers in any base.
 */
class NumericFormat extends ValueFormat {

    //representation base
    protected int radix;
    
    NumericFormat(Class type, String pattern, int radix) {
        super(type, pattern);
        this.radix = radix;
    }

    /**
     * Format an object, first converting it with its toNumber
     * method if it has one.
     * 
     * @param value an object to be converted to a string
     * @return the string form of the specified value
     */
    @Override
    String format(Object value, boolean selected) {
        
        try {
            // Values with a toNumber method are formatted by its result; other values are used as
            // they are.
            value = value.getClass().getDeclaredMethod("toNumber").invoke(value);
        } catch (Exception e) {}
        
        return String.format(pattern, value);
    }

    /**
     * Parse the specified string value according to the format's
     * radix. 
     * 
     * @param str the specified new value
     * @param instance an existing object to replace with the new value
     */
    @Override
    Object parse(String str, Object instance) {
        
        try {
            
            Class c = instance.getClass();
            
            if(radix != 10) {
                
                //parse as unsigned value and wrap to the type's signed range
                long val = Long.valueOf(str, radix);
                // Values above the signed maximum are shifted into the negative range, for example
                // hex ff for Byte gives 255 - 256 = -1.
                val = val > c.getField("MAX_VALUE").getLong(null) ?
                        val - (c.getField("MAX_VALUE").getLong(null) * 2 + 2) : val;
                
                if(c == Byte.class)
                    return new Byte((byte)val);
                else if(c == Short.class)
                    return new Short((short)val);
                else if(c == Integer.class)
                    return new Integer((int)val);
                else
                    return new Long(val);
                
            } else
                try {
                    // Only decimal reaches here; a setValue(String, int) method mutates the
                    // instance, otherwise the class's static valueOf(String, int) is used.
                    instance.getClass().getDeclaredMethod("setValue", String.class, int.class).invoke(instance, str, radix);
                    return instance;
                } catch (Exception e) {
                    return c.getDeclaredMethod("valueOf", String.class, int.class).invoke(null, str, radix);
                }
            
        } catch (Exception e) {
        
            // All parse failures become one generic format error.
            throw new FormatException("Invalid format.");
            
        }
        
    }

}
