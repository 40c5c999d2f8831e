/*
 * Finds a field declared directly on the given class, not on its superclasses, and turns a missing
 * field into a RuntimeException naming the field and class. It also holds the single shared
 * ClickListenerAccessor, created when this class initialises.
 */
package app.core;

import java.lang.reflect.Field;

public abstract class ReflectionUtils {
    public static final ClickListenerAccessor clickListenerAccessor = new ClickListenerAccessor();

    public static Field findField(Class clazz, String name) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(ViewHelper.buildThreeStrings("Can't get ", name, " of ").append(clazz.getName()).toString());
        }
        return field;
    }
}
