package app.core;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One operator of a service (operator_id, operator_name, icon file) with its icon bitmap once
 * app.home.ImageLoadTask has loaded it (null until then). Passed to SelectOperator as the
 * "OperatorList" extra.
 */
public class OperatorItem implements Serializable {
    // Operator ids of the UPI-apps and HDFC-intent payment options; set from Remote Config at start.
    public static int upiAppsId = 17;
    public static int hdfcIntentId = 18;


    public final String id;
    public final String name;
    public final String icon;
    /** Not passed along with the item between screens. */
    public final transient Bitmap bitmap;

    public OperatorItem(String id, String name, String icon, Bitmap bitmap) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.bitmap = bitmap;
    }
}
