/*
 * Receives Firebase Cloud Messaging pushes and turns each one into either an in-app popup
 * broadcast or a system notification, then records it in a short history kept in shared
 * preferences. Messages with neither data nor a notification are dropped. A plain notification
 * with no data and no image is handled inline in onMessageReceived; anything with data or a
 * notification image goes through handleDataMessage, which first stages its fields in the static
 * ResendTimer fields and then either hands image messages to NotificationImageLoader or shows the
 * message itself. In the foreground, popup titles become a local "RechargePopup" broadcast through
 * one of three send methods; otherwise a high-priority notification is posted on a channel chosen
 * by buildChannelName, and saveNotification appends the message to a JSON history of at most ten
 * entries.
 */
package com.fennotro.data;

import app.core.AppUtils;
import app.core.NotificationCallback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.NotificationImageLoader;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.network.ResendTimer;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fennotro.MainActivity;
import com.skyonlinerechargeservices.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public final NotificationCallback serviceHelper = new NotificationCallback(this);

    // Default ID assigned to notifications that are not cashback notifications.
    public static final int DEFAULT_ID = 0;

    /**
     * Called when a new registration token is issued; the token is not used.
     * @param token the new token.
     */
    @Override
    public final void onNewToken(String token) {

    }

    /**
     * FirebaseMessagingService calls this off the main thread for each incoming message while the
     * app can receive it. It only picks the route: it drops empty messages, shows plain
     * notifications inline and delegates everything else to handleDataMessage.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // A message carrying neither a data map nor a notification block has nothing to show or
        // save, so it is ignored.
        if (remoteMessage.getData().size() <= 0 && remoteMessage.getNotification() == null) {
            return;
        }

        // This is a negated test: the inline path runs only when the data map is empty and the
        // notification has no image URL. Because the first check passed, getNotification() is
        // non-null on this path.
        if (!(remoteMessage.getData().size() > 0 || remoteMessage.getNotification().getImageUrl() != null)) {

            // Any exception here, such as a null notification title reaching equals, is printed
            // and ends handling of this message, so it is then neither shown nor saved.
            try {

                // These default to empty strings rather than null because the popup helpers test
                // them with equals("") and would throw on null.
                String body = "";
                String amount = "";
                String commission = "";
                String payee_name = "";
                String upi_id = "";

                Map<String, String> data = remoteMessage.getData();

                // Setting up the body and other variables.
                if (data.containsKey("operator") && data.containsKey("number") && data.containsKey("amount")) {

                    String operatorLine = getResources().getString(R.string.operator) + ": " + data.get("operator");
                    String numberLine = getResources().getString(R.string.number) + ": " + data.get("number");
                    String amountLine = getResources().getString(R.string.amount) + ": " + getResources().getString(R.string.rupee) + " " + data.get("amount");

                    body = operatorLine + "\n" + numberLine + "\n" + amountLine;
                } else if (data.containsKey("PayeeName") && data.containsKey("UPIID") && data.containsKey("Amount")) {

                    payee_name = data.get("PayeeName");
                    upi_id = data.get("UPIID");
                    amount = data.get("Amount");

                    body = remoteMessage.getNotification().getBody();
                } else if (data.containsKey("commission")) {
                    commission = data.get("commission");

                    body = remoteMessage.getNotification().getBody();
                } else {

                    body = remoteMessage.getNotification().getBody();
                }

                // Displaying the notification.
                if (AppUtils.isAppInForeground(this) && remoteMessage.getNotification().getTitle().equals("RECHARGE SUCCESS")) {

                    // RECHARGE SUCCESS is also one of the isPopupTitle titles, so this test must
                    // stay ahead of the generic popup branch, or the commission extra would never
                    // be attached.
                    sendCashbackPopup(remoteMessage.getNotification().getTitle(), body, commission);
                } else if (AppUtils.isAppInForeground(this) && isPopupTitle(remoteMessage.getNotification().getTitle())) {

                    // Generic popups always carry DEFAULT_ID (0). Only CASHBACK entries, sent from
                    // saveNotification, carry a real stored id.
                    sendPopupWithId(DEFAULT_ID, remoteMessage.getNotification().getTitle(), body);
                } else if (AppUtils.isAppInForeground(this) && remoteMessage.getNotification().getTitle().equals("PAYMENT ADDED")) {

                    // PAYMENT ADDED is not an isPopupTitle title, so it needs its own test. In the
                    // background it falls through to a system notification like any other title.
                    sendPaymentPopup(remoteMessage.getNotification().getTitle(), body, payee_name, upi_id, amount);
                } else {
                    // This path covers the app in the background, or a title with no popup. The
                    // same formatted body fills both the collapsed text and the expanded big-text
                    // view.
                    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                    style.bigText(AppUtils.formatBody(body));
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("IsNotification", true);
                    // Every notification uses request code 0 with an identical intent, so they all
                    // resolve to the same PendingIntent. That matches because their extras are
                    // also identical.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    // The channel id depends on the title, so success, pending and failed
                    // recharges can get separate channels and their own sound and importance
                    // settings.
                    String channelId = buildChannelName(remoteMessage.getNotification().getTitle());
                    Uri soundUri = AppUtils.getNotificationSound(this, remoteMessage.getNotification().getTitle());
                    Bitmap largeIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo)).getBitmap();
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                    builder.setSmallIcon(R.drawable.icon);
                    builder.setContentTitle(remoteMessage.getNotification().getTitle());
                    builder.setContentText(AppUtils.formatBody(body));
                    builder.setAutoCancel(true);
                    builder.setSound(soundUri);
                    builder.setContentIntent(pendingIntent);
                    builder.setStyle(style);
                    builder.setLargeIcon(largeIcon);
                    builder.setWhen(System.currentTimeMillis());
                    // 2 is NotificationCompat.PRIORITY_MAX and -1 below is DEFAULT_ALL (sound,
                    // vibration, lights). These apply only below Android 8, where the channel
                    // settings take over.
                    builder.setPriority(2);
                    builder.setColor(getResources().getColor(R.color.color_1));
                    builder.setDefaults(-1);
                    // "msg" is NotificationCompat.CATEGORY_MESSAGE.
                    builder.setCategory("msg");
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                    int sdkInt = Build.VERSION.SDK_INT;
                    // Android 8.0+ needs a notification channel.
                    if (sdkInt >= 26) {
                        // The channel is rebuilt on every message. Once a channel id exists,
                        // Android keeps its sound, vibration and importance and updates only
                        // details such as the name and description, so a new soundUri has no
                        // effect on an existing channel.
                        NotificationChannel channel = new NotificationChannel(channelId, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();
                        channel.setDescription(getResources().getString(R.string.app_name) + " Notifications");
                        channel.enableLights(true);
                        // The pattern is off/on times in milliseconds: start at once, vibrate
                        // 1000, pause 500, vibrate 1000.
                        channel.setVibrationPattern(new long[]{0L, 1000L, 500L, 1000L});
                        channel.enableVibration(true);
                        channel.setShowBadge(true);
                        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                        channel.setSound(soundUri, attributes);
                        channel.setLightColor(getResources().getColor(R.color.color_1));
                        if (sdkInt >= 26) {
                            notificationManager.createNotificationChannel(channel);
                        }
                    }
                    // The id comes from the millisecond clock cast to int, so separate messages
                    // normally get separate ids and do not replace one another in the shade.
                    notificationManager.notify((int) System.currentTimeMillis(), builder.build());
                }

                // Every outcome is saved, popup or system notification, using the server's sent
                // time rather than the arrival time, with no image URL.
                saveNotification(remoteMessage.getNotification().getTitle(), body, remoteMessage.getSentTime(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            handleDataMessage(remoteMessage);
        }
    }

    /**
     * Checks whether the title of the notification is one of the titles shown as a popup.
     * @param title the title of the notification
     * @return true if the title matches any popup title, false otherwise.
     */
    public static Boolean isPopupTitle(String title) {

        // The match is exact and case-sensitive, so "Recharge Success" returns false, and a null
        // title throws NullPointerException. The result is a boxed Boolean.
        return (title.equals("RECHARGE SUCCESS") || title.equals("RECHARGE FAILED") ||
                title.equals("SOMETHING WENT WRONG") || title.equals("SERVICE NOT AVAILABLE") ||
                title.equals("SYSTEM DOWN") || title.equals("SERVICE DOWN") ||
                title.equals("OPERATOR DEACTIVE") || title.equals("CIRCLE DEACTIVE") ||
                title.equals("TRY LATER") || title.equals("INVALID AMOUNT") ||
                title.equals("LOW BALANCE") || title.equals("CONTACT ADMIN") ||
                title.equals("PAYMENT FAILED"));
    }

    /**
     * Handles a message that carries a data payload or a notification image.
     * @param remoteMessage the received message.
     */
    public final void handleDataMessage(RemoteMessage remoteMessage) {

        // Every message reaches this method unless it has no data and no notification image, so an
        // empty map with an image-bearing notification also arrives here.
        Map<String, String> data = remoteMessage.getData();

        if (data != null) {

            // A missing or empty title key is stored as "". Later code calls equals on the title,
            // so this must not leave null.
            if (data.get("title") == null || data.get("title").equals("")) {
                ResendTimer.title = "";
            } else {
                ResendTimer.title = data.get("title");
            }

            // The ResendTimer fields are static and shared by every message. Title, body, imageUrl
            // and sentTime are rewritten each time. Payee name, UPI ID, amount and commission are
            // cleared here and set only in their own branch.
            ResendTimer.payeeName = "";
            ResendTimer.upiId = "";
            ResendTimer.amount = "";
            ResendTimer.commission = "";
            // Key sets are checked in this order and the keys are case-sensitive: "amount" belongs
            // to a recharge and "Amount" to a UPI payment. For example, {operator: A, number: 123,
            // amount: 50} gives three lines: "<operator label>: A", "<number label>: 123" and
            // "<amount label>: <rupee> 50", with the labels taken from string resources.
            if (data.containsKey("operator") && data.containsKey("number") && data.containsKey("amount")) {

                String operator = getResources().getString(R.string.operator) + ": " + data.get("operator");
                String number = getResources().getString(R.string.number) + ": " + data.get("number");
                String amount = getResources().getString(R.string.amount) + ": " + getResources().getString(R.string.rupee) + " " + data.get("amount");

                ResendTimer.body = operator + "\n" + number + "\n" + amount;
            } else if (data.containsKey("PayeeName") && data.containsKey("UPIID") && data.containsKey("Amount")) {

                // Only this branch fills the payee fields. sendPaymentPopup attaches them only
                // when all three are non-empty.
                ResendTimer.payeeName = data.get("PayeeName");
                ResendTimer.upiId = data.get("UPIID");
                ResendTimer.amount = data.get("Amount");

                // Any branch other than the recharge branch takes the body from the "body" key,
                // with a missing or empty value stored as "".
                if (data.get("body") == null || data.get("body").equals("")) {
                    ResendTimer.body = "";
                } else {
                    ResendTimer.body = data.get("body");
                }
            } else if (data.containsKey("commission")) {
                // The commission stays in ResendTimer so the RECHARGE SUCCESS cashback popup below
                // can read it.
                ResendTimer.commission = data.get("commission");

                if (data.get("body") == null || data.get("body").equals("")) {
                    ResendTimer.body = "";
                } else {
                    ResendTimer.body = data.get("body");
                }
            } else {

                if (data.get("body") == null || data.get("body").equals("")) {
                    ResendTimer.body = "";
                } else {
                    ResendTimer.body = data.get("body");
                }
            }

            // The image URL comes from the "img" key. The null check matters because imageUrl is
            // trimmed outside any try block further down.
            if (data.get("img") == null) {
                ResendTimer.imageUrl = "";
            } else {
                ResendTimer.imageUrl = data.get("img");
            }

            // A message without data takes its title, body and image from the notification.
            if (data.isEmpty() && remoteMessage.getNotification() != null) {
                RemoteMessage.Notification notification = remoteMessage.getNotification();
                // Each field falls back to "" instead of null, so the imageUrl trim and the title
                // equals calls below cannot throw.
                ResendTimer.title = notification.getTitle() == null ? "" : notification.getTitle();
                ResendTimer.body = notification.getBody() == null ? "" : notification.getBody();
                ResendTimer.imageUrl = notification.getImageUrl() == null ? "" : notification.getImageUrl().toString();
            }

            // The sent time is recorded for every message, and saveNotification formats it as the
            // history date.
            ResendTimer.sentTime = remoteMessage.getSentTime();

            // A whitespace-only URL such as "  " trims to length 0, counts as no image and takes
            // the direct display path.
            if (ResendTimer.imageUrl.trim().length() != 0 && !ResendTimer.imageUrl.isEmpty()) {

                try {
                    // For an image message this method only posts NotificationImageLoader to the main looper; it
                    // neither shows nor saves the message itself.
                    new Handler(Looper.getMainLooper()).post(new NotificationImageLoader(this, 22));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                try {
                    // Title, body and sent time are copied to locals, and the rest of this path
                    // uses those copies.
                    String title = ResendTimer.title;
                    String body = ResendTimer.body;
                    long sentTime = ResendTimer.sentTime;

                    // Displaying the notification.
                    if (AppUtils.isAppInForeground(this) && title.equals("RECHARGE SUCCESS")) {

                        // The branch order and popup rules are the same as in onMessageReceived,
                        // but the commission and payee details come from the ResendTimer fields
                        // set above.
                        sendCashbackPopup(title, body, ResendTimer.commission);
                    } else if (AppUtils.isAppInForeground(this) && isPopupTitle(title)) {

                        sendPopupWithId(DEFAULT_ID, title, body);
                    } else if (AppUtils.isAppInForeground(this) && title.equals("PAYMENT ADDED")) {

                        sendPaymentPopup(title, body, ResendTimer.payeeName, ResendTimer.upiId, ResendTimer.amount);
                    } else {
                        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                        style.bigText(AppUtils.formatBody(body));
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("IsNotification", true);
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                        String channelId = buildChannelName(title);
                        Uri soundUri = AppUtils.getNotificationSound(this, title);
                        Bitmap largeIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo)).getBitmap();
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                        builder.setSmallIcon(R.drawable.icon);
                        builder.setContentTitle(title);
                        builder.setContentText(AppUtils.formatBody(body));
                        builder.setAutoCancel(true);
                        builder.setSound(soundUri);
                        builder.setContentIntent(pendingIntent);
                        builder.setStyle(style);
                        builder.setLargeIcon(largeIcon);
                        builder.setWhen(System.currentTimeMillis());
                        builder.setPriority(2);
                        builder.setColor(getResources().getColor(R.color.color_1));
                        builder.setDefaults(-1);
                        builder.setCategory("msg");
                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                        int sdkInt = Build.VERSION.SDK_INT;
                        // Android 8.0+ needs a notification channel.
                        if (sdkInt >= 26) {
                            NotificationChannel channel = new NotificationChannel(channelId, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                            AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build();
                            channel.setDescription(getResources().getString(R.string.app_name) + " Notifications");
                            channel.enableLights(true);
                            channel.setVibrationPattern(new long[]{0L, 1000L, 500L, 1000L});
                            channel.enableVibration(true);
                            channel.setShowBadge(true);
                            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                            channel.setSound(soundUri, attributes);
                            channel.setLightColor(getResources().getColor(R.color.color_1));
                            if (sdkInt >= 26) {
                                notificationManager.createNotificationChannel(channel);
                            }
                        }
                        // As in the inline path, the clock-based id keeps separate messages from
                        // replacing one another.
                        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
                    }

                    // Only text messages are saved here, with an empty image URL.
                    saveNotification(title, body, sentTime, "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves the notification to the list kept in shared preferences, which holds at most ten entries.
     * @param title the title of the notification.
     * @param message the message of the notification.
     * @param sentTime the time at which the notif was sent.
     * @param imageUrl the URL of the image included in the notification.
     */
    public final void saveNotification(String title, String message, long sentTime, String imageUrl) {

        try {

            JSONArray notifArray;
            JSONObject notifObj;
            int id = 1;

            // The history lives in the private "notif_pref" file as one JSON array string under
            // the "notif" key.
            SharedPreferences sharedPreferences = getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
            if(sharedPreferences.contains("notif")) {

                String notifStr = sharedPreferences.getString("notif", "");
                notifArray = new JSONArray(notifStr);

                // When ten entries are already stored, the oldest (index 0) is dropped before the
                // append, so the list never exceeds ten.
                if(notifArray.length() >= 10) {
                    notifArray.remove(0);
                }

                // The new id is one more than the id of the newest stored entry, so ids keep
                // rising across evictions. For example, entries with ids 5 to 14 lose id 5 and
                // gain id 15.
                id = notifArray.getJSONObject(notifArray.length() - 1).getInt("id") + 1;
                notifObj = new JSONObject();
            } else {

                notifArray = new JSONArray();
                notifObj = new JSONObject();
            }

            // The first entry ever saved gets id 1. Each entry starts unread, and its cashback is
            // not yet marked as shown.
            notifObj.put("id", id);
            notifObj.put("notif_title", title);
            notifObj.put("notif_body", message);
            // The date uses the device's default locale and time zone, in 12-hour form with an
            // AM/PM marker.
            notifObj.put("notif_date", new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(new Date(sentTime)));
            notifObj.put("is_read", false);
            notifObj.put("image_url", imageUrl);
            notifObj.put("is_cashback_shown", false);

            notifArray.put(notifObj);

            String newNotifStr = notifArray.toString();

            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.putString("notif", newNotifStr);
            // commit writes synchronously, so the entry is already stored before the CASHBACK
            // broadcast below goes out.
            sharedPreferencesEditor.commit();

            // CASHBACK popups are sent from here, whether or not the app is in the foreground, so
            // they can carry the stored entry's id instead of DEFAULT_ID.
            if (title.equals("CASHBACK")) {
                sendPopupWithId(id, title, message);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    Broadcasts the payment notification details locally so they can be shown as a popup.
     */
    public final void sendPaymentPopup(String title, String message, String payeeName, String upiId, String amount) {

        // Local broadcast carrying the notification details for the popup.
        Intent intent = new Intent("RechargePopup");
        // All three popup helpers use the same "RechargePopup" action and the same title, message
        // and id extras, so they differ only in the optional extras they add.
        intent.putExtra("title", title);
        intent.putExtra("message", message);

        intent.putExtra("id", DEFAULT_ID);

        // The payee extras are attached only when all three values are non-empty. A null value
        // would throw here, since equals is called on each one.
        if (!payeeName.equals("") && !upiId.equals("") && !amount.equals("")) {

            intent.putExtra("payee_name", payeeName);
            intent.putExtra("upi_id", upiId);
            intent.putExtra("amount", amount);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /*
    Broadcasts the cashback notification details locally so they can be shown as a popup.
     */
    public final void sendCashbackPopup(String title, String Message, String commission) {

        // Local broadcast carrying the notification details for the popup.
        Intent intent = new Intent("RechargePopup");
        // Like the other popup helpers, this sends an in-app broadcast only and posts no system
        // notification.
        intent.putExtra("title", title);
        intent.putExtra("message", Message);

        intent.putExtra("id", DEFAULT_ID);

        // The cashback extra is attached only when a commission was supplied, so a plain RECHARGE
        // SUCCESS popup has no cashback key.
        if (!commission.equals("")) {

            intent.putExtra("cashback", commission);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Broadcasts the notification details locally so they can be shown as a popup.
     *
     * @param title   The title of the notification.
     * @param Message The content of the notification.
     * @param id      The id assigned to the notification.
     */
    public final void sendPopupWithId(int id, String title, String Message) {

        // Local broadcast carrying the notification details for the popup.
        Intent intent = new Intent("RechargePopup");
        intent.putExtra("title", title);
        intent.putExtra("message", Message);

        // Callers pass DEFAULT_ID for generic popups or the stored history id for CASHBACK
        // entries.
        intent.putExtra("id", id);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Maps a title to a channel id: "RECHARGE SUCCESS" gives "<app name> 1", "RECHARGE PENDING"
     * gives "<app name> 2", "RECHARGE FAILED" gives "<app name> 3", and anything else, such as
     * "LOW BALANCE", shares "<app name> 1". A null title throws.
     */
    public final String buildChannelName(String title) {

        return (title.equals("RECHARGE SUCCESS")) ? getResources().getString(R.string.app_name) + " 1" : (title.equals("RECHARGE PENDING")) ? getResources().getString(R.string.app_name) + " 2" : (!title.equals("RECHARGE FAILED")) ? getResources().getString(R.string.app_name) + " 1" : getResources().getString(R.string.app_name) + " 3";
    }
}
