package app.core;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

import app.image.BitmapCallback;
import app.network.NotificationData;
import com.fennotro.MainActivity;
import com.fennotro.data.MyFirebaseMessagingService;
import com.skyonlinerechargeservices.R;

/**
 * Runs once a notification image is fetched. In the foreground, known titles get an in-app popup.
 * Otherwise a system notification is posted. The notification is then saved unless an earlier step
 * threw.
 */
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
        int notificationId = MyFirebaseMessagingService.DEFAULT_ID;

        MyFirebaseMessagingService service = this.service;

        try {
            // RECHARGE SUCCESS is tested first so it always gets the cashback popup, even if
            // isPopupTitle would also accept it.
            if (AppUtils.isAppInForeground(service) && NotificationData.title.equals("RECHARGE SUCCESS")) {
                service.sendCashbackPopup(NotificationData.title, NotificationData.message, NotificationData.cashback);
            } else if (AppUtils.isAppInForeground(service) && MyFirebaseMessagingService.isPopupTitle(NotificationData.title)) {
                service.sendPopupWithId(0, NotificationData.title, NotificationData.message);
            } else if (AppUtils.isAppInForeground(service) && NotificationData.title.equals("PAYMENT ADDED")) {
                service.sendPaymentPopup(NotificationData.title, NotificationData.message, NotificationData.paymentAmount, NotificationData.paymentMode, NotificationData.paymentReference);
            } else {
                // The cast assumes the logo is a bitmap drawable; any other type throws, and the
                // notification is neither shown nor saved.
                Bitmap logo = ((BitmapDrawable) service.getResources().getDrawable(R.drawable.logo)).getBitmap();

                w.x_2 style = new w.x_2();
                IconCompat iconLarge = null;
                if (userImage != null) {
                    // Type 1 marks a bitmap icon, whose bitmap is held in field b.
                    iconLarge = new IconCompat(1);
                    iconLarge.b = userImage;
                }
                style.e = iconLarge;
                IconCompat iconSmall = null;
                if (logo != null) {
                    iconSmall = new IconCompat(1);
                    iconSmall.b = logo;
                }
                style.f = iconSmall;
                style.g = true;

                Uri android_notification_sound = AppUtils.getStatusImageUri(service, NotificationData.title);

                Intent notfiyIntent = new Intent(service, MainActivity.class);
                notfiyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notfiyIntent.putExtra("IsNotification", true);
                // Request code 0 with an identical intent yields the same PendingIntent for every
                // notification.
                PendingIntent pendingNotifyIntent = PendingIntent.getActivity(service, 0, notfiyIntent, PendingIntent.FLAG_IMMUTABLE);

                w.h0_2 notificationManager = new w.h0_2(service);
                // The channel id is derived from the title, so each title group keeps its own
                // sound.
                String CHANNEL_ID = service.buildChannelName(NotificationData.title);
                NotificationChannel channel = null;
                // Channels exist only from API 26; below that channel stays null and the sound
                // comes from the builder alone.
                if (Build.VERSION.SDK_INT >= 26) {
                    androidx.core.view.t_2.x();
                    channel = a0.o_2.c(CHANNEL_ID, service.getResources().getString(R.string.app_name));
                    AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                    channel.setDescription(service.getResources().getString(R.string.app_name) + " Notifications");
                    a0.o_2.p(channel);
                    // Wait 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
                    channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                    a0.o_2.A(channel);
                    a0.o_2.B(channel);
                    a0.o_2.C(channel);
                    // Once a channel exists its sound cannot be changed, so a new sound needs a
                    // new channel id.
                    channel.setSound(android_notification_sound, audioAttributes);
                    a0.o_2.D(channel);
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    notificationManager.b.createNotificationChannel(channel);
                }

                w.z_2 notificationBuilder = new w.z_2(service, CHANNEL_ID);

                notificationBuilder.t.icon = R.drawable.icon;
                notificationBuilder.e = w.z_2.b(NotificationData.title);
                notificationBuilder.c(true);
                notificationBuilder.f(android_notification_sound);
                notificationBuilder.f = w.z_2.b(AppUtils.toSpanned(NotificationData.message));
                notificationBuilder.g = pendingNotifyIntent;
                notificationBuilder.g(style);
                notificationBuilder.e(userImage);
                notificationBuilder.t.when = System.currentTimeMillis();
                notificationBuilder.j = 2;
                notificationBuilder.p = service.getResources().getColor(R.color.color_1);
                notificationBuilder.d(-1);
                notificationBuilder.n = "msg";

                // The id is the current time cast to int, keeping only the low 32 bits. It can be
                // negative, and it makes later notifications rarely replace earlier ones.
                notificationManager.a((int) System.currentTimeMillis(), notificationBuilder.a());
            }

            // Saved after either a popup or a system notification.
            service.saveNotification(NotificationData.title, NotificationData.message, NotificationData.notificationDetail, NotificationData.notificationExtra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
