/*
 * Thin static wrappers around platform calls for HTML parsing, drag-and-drop permission requests
 * and locale list comparison.
 */
package app.core;

import android.app.Activity;
import android.os.LocaleList;
import android.text.Html;
import android.text.Spanned;
import android.view.DragEvent;

public abstract class CompatUtils {
    public static Spanned toHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
    }

    public static void requestDragPermissions(Activity activity, DragEvent dragEvent) {
        activity.requestDragAndDropPermissions(dragEvent);
    }

    /**
     * Calls equals on localeList, so localeList must not be null while o may be any object.
     */
    public static boolean localesEqual(Object o, LocaleList localeList) {
        return localeList.equals(o);
    }
}
