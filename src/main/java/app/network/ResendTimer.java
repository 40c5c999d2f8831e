package app.network;

/**
 * The fields of the push message being handled, kept by MyFirebaseMessagingService while it builds
 * the notification or popup. They are static, so each message overwrites the last one's values.
 */
public final class ResendTimer {
    public static String title = "";
    public static String body = "";
    public static String imageUrl = "";
    public static String payeeName = "";
    public static String upiId = "";
    public static String amount = "";
    public static String commission = "";
    public static long sentTime;

    private ResendTimer() {
    }
}
