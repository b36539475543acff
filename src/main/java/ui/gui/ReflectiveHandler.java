package ui.gui;

import java.lang.reflect.Method;

/**
 * A value handler that reports what it finds by invoking method on target.
 */
abstract class ReflectiveHandler
{
    final String lvalue;
    final Object target;
    final Method method;

    /**
     * reporter is stored as method and is paired with target.
     */
    ReflectiveHandler(String lvalue, Object target, Method reporter)
    {
        this.lvalue = lvalue;
        this.target = target;
        this.method = reporter;
    }

    /**
     * Subclasses decide whether value is accepted.
     */
    public abstract boolean accept(Object value);
}
