/*
 * When an image bitmap arrives, delivers the message held in ResendTimer's static fields and then
 * records it through the service. If the app is in the foreground and the title calls for it, the
 * service shows an in-app popup. Otherwise a high-importance system notification is posted, with
 * the bitmap as its big picture. The ResendTimer fields must already be set when onBitmap runs,
 * because they are read only then. onFailure and onFinish do nothing, so if the image load fails,
 * no popup, notification or saved record results.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.image.BitmapCallback;
import app.network.ResendTimer;
import com.fennotro.MainActivity;
import com.fennotro.data.MyFirebaseMessagingService;
import com.skyonlinerechargeservices.R;

public final class NotificationCallback implements BitmapCallback {

    public final MyFirebaseMessagingService service;

    public NotificationCallback(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onBitmap(Bitmap userImage) {

        MyFirebaseMessagingService service = this.service;

        try {
            // The branches are tested in order, so "RECHARGE SUCCESS" gets the cashback popup even
            // if isPopupTitle would also accept it. When the app is not in the foreground, the
            // flow always reaches the system notification. A null title throws here, is caught
            // below, and the notification is not saved.
            if (AppUtils.isAppInForeground(service) && ResendTimer.title.equals("RECHARGE SUCCESS")) {
                service.sendCashbackPopup(ResendTimer.title, ResendTimer.body, ResendTimer.commission);
            } else if (AppUtils.isAppInForeground(service) && MyFirebaseMessagingService.isPopupTitle(ResendTimer.title)) {
                service.sendPopupWithId(0, ResendTimer.title, ResendTimer.body);
            } else if (AppUtils.isAppInForeground(service) && ResendTimer.title.equals("PAYMENT ADDED")) {
                service.sendPaymentPopup(ResendTimer.title, ResendTimer.body, ResendTimer.payeeName, ResendTimer.upiId, ResendTimer.amount);
            } else {
                // The drawable must be a BitmapDrawable for this cast. The logo becomes the large
                // icon while the notification is expanded.
                Bitmap logo = ((BitmapDrawable) service.getResources().getDrawable(R.drawable.logo)).getBitmap();

                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.bigPicture(userImage);
                style.bigLargeIcon(logo);

                // The same URI serves as the sound for both the channel and the builder.
                Uri android_notification_sound = AppUtils.getStatusImageUri(service, ResendTimer.title);

                Intent notfiyIntent = new Intent(service, MainActivity.class);
                notfiyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notfiyIntent.putExtra("IsNotification", true);
                // Every notification uses request code 0 and an equal intent, so all of them
                // resolve to one PendingIntent, which opens MainActivity with IsNotification set.
                PendingIntent pendingNotifyIntent = PendingIntent.getActivity(service, 0, notfiyIntent, PendingIntent.FLAG_IMMUTABLE);

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(service);
                // The channel id is derived from the title, so each kind of title gets its own
                // channel. Once Android 8 or later has created a channel, its sound and importance
                // stay fixed, and later calls do not change them.
                String CHANNEL_ID = service.buildChannelName(ResendTimer.title);
                NotificationChannel channel = null;
                // Channels exist only on API 26 and up. The second check keeps
                // createNotificationChannel from being given the null channel on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    channel = new NotificationChannel(CHANNEL_ID, service.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                    AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                    channel.setDescription(service.getResources().getString(R.string.app_name) + " Notifications");
                    channel.enableLights(true);
                    channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                    channel.enableVibration(true);
                    channel.setShowBadge(true);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    channel.setSound(android_notification_sound, audioAttributes);
                    channel.setLightColor(service.getResources().getColor(R.color.color_1));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(channel);
                }

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service, CHANNEL_ID);

                notificationBuilder.setSmallIcon(R.drawable.icon);
                notificationBuilder.setContentTitle(ResendTimer.title);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setSound(android_notification_sound);
                notificationBuilder.setContentText(AppUtils.toSpanned(ResendTimer.body));
                notificationBuilder.setContentIntent(pendingNotifyIntent);
                notificationBuilder.setStyle(style);
                notificationBuilder.setLargeIcon(userImage);
                notificationBuilder.setWhen(System.currentTimeMillis());
                // 2 is NotificationCompat.PRIORITY_MAX, which sets how prominent the notification
                // is before API 26.
                notificationBuilder.setPriority(2);
                notificationBuilder.setColor(service.getResources().getColor(R.color.color_1));
                // Every default is kept except sound, so the custom sound above is not replaced by
                // the default tone.
                notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL & ~NotificationCompat.DEFAULT_SOUND);
                notificationBuilder.setCategory("msg");

                // The id is the current time cut to an int, so each notification gets its own id
                // and does not replace earlier ones.
                notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
            }

            // Saving happens after both the popup path and the notification path, but is skipped
            // if anything above throws.
            service.saveNotification(ResendTimer.title, ResendTimer.body, ResendTimer.sentTime, ResendTimer.imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
