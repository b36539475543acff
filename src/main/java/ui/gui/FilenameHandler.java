/*
 * Passes a value's file name to the handler's target method, looking up getFilename by reflection.
 * Only a method declared on the value's own class is found. Any failure is ignored, and every
 * value is accepted.
 */
package ui.gui;

import java.lang.reflect.Method;

final class FilenameHandler extends ReflectiveHandler
{
    FilenameHandler(String lvalue, Object target, Method reporter)
    {
        super(lvalue, target, reporter);
    }

    @Override
    public boolean accept(Object value)
    {
        if (value != null) {
            try {
                final String filename = (String)value
                  .getClass()
                  .getDeclaredMethod("getFilename", (Class[]) null)
                  .invoke(value, (Object[]) null);
                method.invoke(target, filename);
            }
            catch (final Exception e) {
                // ignore
            }
        }
        return true;
    }
}
