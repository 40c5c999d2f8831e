package core;

/** Style of the toasts that the HDFC add-money screen shows (AppUtils.showToast: plain). */
public final class ToastStyle {
    public static final int DEFAULT = 0;

    private ToastStyle() {
    }
}
