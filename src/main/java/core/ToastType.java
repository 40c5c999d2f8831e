package core;

/** Kind of the toasts that the fund request screen shows (AppUtils.showToast: plain). */
public final class ToastType {
    public static final int value = 0;

    private ToastType() {
    }
}
