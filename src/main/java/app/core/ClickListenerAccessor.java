/*
 * Looks up, by reflection, View's private mListenerInfo field and the mOnClickListener field of
 * View$ListenerInfo, so a view's click listener can be reached. ReflectionUtils builds the single
 * shared instance, and a missing field or class throws RuntimeException.
 */
package app.core;

import android.view.View;

import java.lang.reflect.Field;

public final class ClickListenerAccessor extends ReflectionUtils {
    public final Field viewListenerInfo;
    public final Field onClickField;

    public ClickListenerAccessor() {
        viewListenerInfo = ReflectionUtils.findField(View.class, "mListenerInfo");
        viewListenerInfo.setAccessible(true);

        Class listenerInfoClass = null;
        try {
            listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Can't find class: android.view.View$ListenerInfo");
        }
        onClickField = ReflectionUtils.findField(listenerInfoClass, "mOnClickListener");
    }
}
