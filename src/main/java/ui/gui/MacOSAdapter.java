package ui.gui;

import java.awt.Desktop;
import java.lang.reflect.Method;

/**
 * Installs the macOS application-menu About and Quit handlers, which call the given methods.
 */
final class MacOSAdapter {

    private MacOSAdapter() {
    }

    static void setAboutHandler(Object target, Method handler) {
        // The handler must take no arguments, since it is invoked with none.
        Desktop.getDesktop().setAboutHandler(e -> invoke(target, handler));
    }

    /**
     * The handler returns true to go ahead with quitting.
     */
    static void setQuitHandler(Object target, Method handler) {
        Desktop.getDesktop().setQuitHandler((e, response) -> {
            // Only a result of Boolean.TRUE quits. False, null or anything else cancels the quit.
            if (Boolean.TRUE.equals(invoke(target, handler))) {
                response.performQuit();
            } else {
                response.cancelQuit();
            }
        });
    }

    private static Object invoke(Object target, Method handler) {
        try {
            return handler.invoke(target);
        } catch (ReflectiveOperationException e) {
            // A failed reflective call becomes an unchecked error thrown from the handler.
            throw new AssertionError(e);
        }
    }
}
