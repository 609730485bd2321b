package app.feed.util;

import java.lang.reflect.Method;

/**
 * Calls a method of a class found by name; every step throws on failure.
 */
public class Reflector {
    private final Class<?> type;
    private Method method;

    private Reflector(Class<?> type) {
        this.type = type;
    }

    public static Reflector forClass(String name) throws ClassNotFoundException {
        return new Reflector(Class.forName(name));
    }

    public Reflector setMethod(String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        method = type.getMethod(name, parameterTypes);
        return this;
    }

    /** Invokes the method on target (null for a static method). */
    public Object invoke(Object target, Object... args) throws ReflectiveOperationException {
        return method.invoke(target, args);
    }
}
