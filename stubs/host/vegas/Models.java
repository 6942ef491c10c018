package vegas;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Part of the native engine stand-in: builds the engine's model objects (transit.impl.vegas.model)
 * the way the native library does, through their {@code @Keep} constructors by reflection.
 */
final class Models {
    private static final String PACKAGE = "transit.impl.vegas.model.";

    private Models() {
    }

    static Class<?> type(String name) {
        try {
            return Class.forName(name.startsWith("transit.") ? name : PACKAGE + name, true, Models.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new object of the named class, through its constructor that takes these arguments. */
    static Object make(String name, Object... args) {
        Class<?> type = type(name);
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (fits(constructor.getParameterTypes(), args)) {
                try {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot make " + name, e);
                }
            }
        }
        throw new IllegalStateException("No constructor of " + name + " for " + args.length + " arguments");
    }

    /** A typed array (Array&lt;T&gt; on the Kotlin side) of the named class. */
    static Object array(String name, List<?> items) {
        Object array = Array.newInstance(type(name), items.size());
        for (int i = 0; i < items.size(); i++) {
            Array.set(array, i, items.get(i));
        }
        return array;
    }

    static void set(Object target, String field, Object value) {
        try {
            Field f = target.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            Object arg = args[i];
            if (arg == null) {
                if (type.isPrimitive()) {
                    return false;
                }
            } else if (type.isPrimitive()) {
                if (!box(type).isInstance(arg)) {
                    return false;
                }
            } else if (!type.isInstance(arg)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == byte.class) return Byte.class;
        return type;
    }
}
