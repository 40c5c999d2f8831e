package app.core;

/**
 * One saved push notification of the notifications list: display date, title, HTML body and
 * image URL ("" when it has none).
 */
public final class NotificationItem {
    public final String date;
    public final String title;
    public final String body;
    public final String imageUrl;

    public NotificationItem(String date, String title, String body, String imageUrl) {
        this.date = date;
        this.title = title;
        this.body = body;
        this.imageUrl = imageUrl;
    }
}
