/*
 * Opens HomeActivity against the StubServer and checks the home tab, news, push messages, the
 * stored notification list, update offers and the language choice. Each test resets the server,
 * grants the notification permission, allows the popup image again and logs in. home() then starts
 * HomeActivity and waits for its profile request. Push messages are delivered by calling
 * onMessageReceived on a freshly built service, and the test reads back what it saved from
 * notif_pref. The PlayUpdates shadow replaces Play's update manager, and its static fields carry
 * the offered version in and the created manager out.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.core.AppUtils;
import app.core.ServiceStatus;

import com.fennotro.data.MyFirebaseMessagingService;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;
import com.fennotro.ui.HomeFragment;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.skyonlinerechargeservices.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Home tab, news list, notifications list, push messages, app update. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeJobsTest.PlayUpdates.class, instrumentedPackages = "com.google.android.play.core.appupdate")
public class HomeJobsTest {
    private StubServer server;
    private Application context;

    /** Play's update service can't be had here: HomeActivity gets Play Core's own fake manager. */
    @Implements(AppUpdateManagerFactory.class)
    public static class PlayUpdates {
        /**
         * Static, so a test can reach the manager that HomeActivity created; each create call
         * replaces it.
         */
        static FakeAppUpdateManager manager;
        /**
         * A version code above 0 is offered as an available update; 0 offers none.
         */
        static int newVersion;

        @Implementation
        public static AppUpdateManager create(Context context) {
            manager = new FakeAppUpdateManager(context);
            if (newVersion > 0) manager.setUpdateAvailable(newVersion);
            return manager;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        context = ApplicationProvider.getApplicationContext();
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Static and turned false once the popup image has been shown, so setUp sets it back for
        // every test.
        HomeActivity.fabReady = true;
        // No Play update is offered unless a test asks for one.
        PlayUpdates.newVersion = 0;
        AppRun.logIn(server, "9876543210", "secret123");
    }

    private HomeActivity home() throws Exception {
        // Cleared so that endpoints() lists only the calls this launch makes.
        server.calls.clear();
        HomeActivity home = (HomeActivity) AppRun.start(new Intent(context, HomeActivity.class)).get();
        // The launch counts as loaded once customer_profile has been called.
        assertTrue(AppRun.waitFor(() -> server.endpoints().contains("customer_profile")));
        // A further 300 ms lets the replies that come after it be delivered too.
        AppRun.idle(300);
        return home;
    }

    /**
     * Searches depth first and returns the first TextView whose whole text equals the given text,
     * or null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the tile or button that shows the text (its clickable parent) and returns what it opened. */
    private static Intent click(View root, String text) {
        // Climbs from the label to the first ancestor with a click listener, so the text must be
        // on screen and sit under a clickable view.
        View view = withText(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        return AppRun.nextStarted();
    }

    private void deliver(Map<String, String> data) {
        // A data-only message with no notification part, stamped with the current time.
        deliver(new RemoteMessage(data, null, System.currentTimeMillis()));
    }

    private void deliver(RemoteMessage message) {
        // A fresh service handles each message, and onMessageReceived is called directly; the 100
        // ms idle then lets it post and save.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        AppRun.idle(100);
    }

    private JSONArray stored() throws Exception {
        // An absent list reads as [], so length() is 0 before any message arrives.
        return new JSONArray(context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE).getString("notif", "[]"));
    }

    @Test
    public void homeTabShowsTheMemberAndItsServicesAndOpensEachScreen() throws Exception {
        HomeActivity home = home();
        List<String> texts = AppRun.texts(home);
        // The member's name, balance and the shown services appear, and Water Park does not.
        assertTrue(texts.toString(), texts.containsAll(List.of("Asha Patil", "5000.00", "Prepaid", "DTH", "Postpaid", "Gas")));
        assertFalse(texts.contains("Water Park"));
        List<String> calls = server.endpoints();
        // The balance is asked for before the customer details.
        assertTrue(calls.indexOf("balance") < calls.indexOf("customer_details"));
        // The home screen subscribes this device to the RT topic.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("RT"));
        // no banking service is on: no banking tab or button
        assertFalse(HomeActivity.bottomNavigationView.getMenu().getItem(2).isVisible());
        // Item 2 of the bottom menu is the banking tab.
        assertEquals(View.GONE, HomeActivity.bankingFab.getVisibility());

        View root = home.getWindow().getDecorView();
        // each tile's image comes from the server
        android.widget.ImageView icon = ((View) withText(root, "Prepaid").getParent()).findViewById(R.id.imageView);
        // The tile's image view is found from the label's parent. Glide loads it from the server,
        // so the test waits until it holds a bitmap.
        assertTrue(AppRun.waitFor(() -> icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        Intent prepaid = click(root, "Prepaid");
        assertEquals(MobilePrepaid.class.getName(), prepaid.getComponent().getClassName());
        // Each tile passes its ServiceStatus on: Prepaid carries service 1 and Postpaid carries
        // service 2.
        assertEquals("1", ((ServiceStatus) prepaid.getSerializableExtra("ServiceStatus")).serviceId);
        Intent postpaid = click(root, "Postpaid");
        assertEquals(SelectOperator.class.getName(), postpaid.getComponent().getClassName());
        assertEquals("2", ((ServiceStatus) postpaid.getSerializableExtra("ServiceStatus")).serviceId);
        // The shortcut buttons are found by their localized labels, and each opens the screen
        // named here.
        assertEquals("com.fennotro.add_money.AddMoneyMenu1", click(root, home.getString(R.string.add_money)).getComponent().getClassName());
        assertEquals("com.fennotro.reports.TransactionHistory", click(root, home.getString(R.string.transaction_history)).getComponent().getClassName());
        assertEquals("com.fennotro.reports.TransactionReport", click(root, home.getString(R.string.transaction_report)).getComponent().getClassName());
        assertEquals("com.fennotro.reports.WalletSummary", click(root, home.getString(R.string.wallet_summary)).getComponent().getClassName());
    }

    @Test
    public void theTickerOpensTheNewsList() throws Exception {
        // The home tab lives in homeFragmentContainer, and its newsText view is the ticker.
        HomeFragment tab = (HomeFragment) home().getSupportFragmentManager().findFragmentById(R.id.homeFragmentContainer);
        tab.newsText.performClick();
        Intent news = AppRun.nextStarted();
        assertEquals(NewsList.class.getName(), news.getComponent().getClassName());
        NewsList list = (NewsList) AppRun.start(news).get();
        // The server supplies two news items, and row 0 shows the first.
        assertEquals(2, list.newsListView.getAdapter().getCount());
        View row = list.newsListView.getAdapter().getView(0, null, list.newsListView);
        assertEquals("Diwali offer: 2% extra on DTH recharges", ((TextView) row.findViewById(R.id.tvNews)).getText().toString());
    }

    @Test
    public void thePopupImageShowsOnceAndBankingFollowsTheServices() throws Exception {
        home();
        // alert_type "2" is the popup image (once), the others are the ticker
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ivClose) != null));
        // The popup image is told apart from other dialogs by its close button ivClose. Showing it
        // turns fabReady off, so it does not show again.
        assertFalse(HomeActivity.fabReady);
        // Clears the recorded dialogs, so a null below means the next launch showed none.
        ShadowDialog.reset();
        // Turns on the eighth home service, which makes the banking tab and button appear.
        server.store.seedList("home_services").getJSONObject(7).put("status", "1");
        home();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(HomeActivity.bottomNavigationView.getMenu().getItem(2).isVisible());
        HomeActivity.bankingFab.performClick();
        // The banking button shows the coming-soon toast.
        assertEquals(context.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
        // a member who turned the popup image off does not get it
        HomeActivity.fabReady = true;
        // show_image set to false in image_pref keeps the popup away even with fabReady back on.
        context.getSharedPreferences("image_pref", Context.MODE_PRIVATE).edit().putBoolean("show_image", false).commit();
        home();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPushMessageIsNotifiedStoredAndListedFromTheMenu() throws Exception {
        // The notification shows the data title and goes to the channel named after the app name
        // plus 2.
        deliver(Map.of("title", "RECHARGE PENDING", "operator", "Airtel", "number", "9876500001", "amount", "199"));
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("RECHARGE PENDING", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.app_name) + " 2", shown.get(0).getChannelId());
        assertEquals(1, stored().length());
        // a message with a picture is shown once the picture is fetched (none here: shown without it)
        deliver(Map.of("title", "NEW OFFER", "body", "See the offer", "img", StubServer.baseUrl() + "images/offer.png"));
        assertTrue(AppRun.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 2));
        // The picture's URL is kept in the stored entry even though no picture was shown.
        assertEquals(StubServer.baseUrl() + "images/offer.png", stored().getJSONObject(1).getString("image_url"));
        // A message with a notification part goes to the channel named after the app name plus 1
        // and keeps its body text.
        deliver(new RemoteMessage(null, new RemoteMessage.Notification("RECHARGE SUCCESS", "Done", null), 0));
        assertTrue(shadowOf(manager).getAllNotifications().stream().anyMatch(n -> n.getChannelId().equals(
                context.getString(R.string.app_name) + " 1") && "Done".equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())));
        // Each of the three messages was stored, whatever its kind.
        assertEquals(3, stored().length());

        // without the notification permission the home screen explains it, then asks for it
        shadowOf(context).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With the permission denied, the launch shows an explaining dialog, and its positive
        // button asks for the permission with request code 999.
        HomeActivity home = home();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(999, shadowOf(home).getLastRequestedPermission().requestCode);
        assertTrue(shadowOf(home).clickMenuItem(R.id.miNotifications));
        Intent next = AppRun.nextStarted();
        assertEquals(NotificationsActivity.class.getName(), next.getComponent().getClassName());
        NotificationsActivity list = (NotificationsActivity) AppRun.start(next).get();
        // The list shows the newest entry first, so with three stored, row 2 is stored entry 0,
        // the RECHARGE PENDING message.
        View row = list.notificationsListView.getAdapter().getView(2, null, list.notificationsListView);
        assertEquals("RECHARGE PENDING", ((TextView) row.findViewById(R.id.tvNotificationTitle)).getText().toString());
        // The body carries the recharge number from the message data.
        assertTrue(((TextView) row.findViewById(R.id.tvNotificationBody)).getText().toString().contains("9876500001"));
        // Opening the list marked stored entry 0 as read.
        assertTrue(stored().getJSONObject(0).getBoolean("is_read"));
    }

    @Test
    public void theNotificationsListClosedRightAfterItOpensLoadsNoPicture() throws Exception {
        deliver(Map.of("title", "NEW OFFER", "body", "See the offer", "img", StubServer.baseUrl() + "images/offer.png"));
        // Waits until the service has saved the message, so the list has a row to show.
        assertTrue(AppRun.waitFor(() -> context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE).contains("notif")));
        org.robolectric.android.controller.ActivityController<? extends android.app.Activity> opened =
                AppRun.start(new Intent(context, NotificationsActivity.class));
        NotificationsActivity list = (NotificationsActivity) opened.get();
        assertEquals("NEW OFFER", ((TextView) list.notificationsListView.getAdapter().getView(0, null, list.notificationsListView)
                .findViewById(R.id.tvNotificationTitle)).getText().toString());
        // The activity is torn down at once, and the idle keeps the looper running after destroy;
        // the test passes only if nothing throws in that time.
        opened.pause().stop().destroy();
        AppRun.idle(300);
    }

    @Test
    public void withTheAppOpenAStatusMessagePopsUpAndTheListKeepsTheLastTen() throws Exception {
        HomeActivity home = home();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, HomeActivity.class);
        // Makes HomeActivity the top task, so the service treats the app as open: the message pops
        // up in a dialog, and no notification is posted.
        shadowOf(context.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        deliver(Map.of("title", "RECHARGE FAILED", "body", "Recharge of 199 failed"));
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(popup, "RECHARGE FAILED"));
        assertNotNull(withText(popup, "Recharge of 199 failed"));
        assertTrue(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

        // Ten more messages make eleven in all, and only ten are kept. RECHARGE FAILED drops out,
        // OFFER 1 comes first and the last entry has id 11.
        for (int i = 1; i <= 10; i++) deliver(Map.of("title", "OFFER " + i, "body", "Offer number " + i));
        JSONArray list = stored();
        assertEquals(10, list.length());
        assertEquals("OFFER 1", list.getJSONObject(0).getString("notif_title"));
        assertEquals(11, list.getJSONObject(9).getInt("id"));
        // a cashback is always shown as the scratch card, and marked shown
        deliver(Map.of("title", "CASHBACK", "body", "You won 10"));
        // The CASHBACK title brings up the scratch card dialog; its entry is the newest of the ten
        // kept, at index 9.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.scratch_view));
        assertTrue(stored().getJSONObject(9).getBoolean("is_cashback_shown"));
    }

    @Test
    public void aNewerVersionIsOfferedFromTheStorePageAndFromPlay() throws Exception {
        server.store.seed.put("store_version", "1.1");  // the store page now lists a newer version than the app's 1.0
        HomeActivity offered = home();
        // The update dialog is recognized by its update_now positive button.
        assertTrue(AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString()
                .equals(offered.getString(R.string.update_now))));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=" + context.getPackageName(), AppRun.nextStarted().getDataString());

        // Play's flexible update: accepted, downloaded, then the restart snackbar installs it
        PlayUpdates.newVersion = 2;
        // From here on, PlayUpdates offers version 2 to every HomeActivity that starts.
        HomeActivity home = (HomeActivity) AppRun.start(new Intent(context, HomeActivity.class)).get();
        FakeAppUpdateManager play = PlayUpdates.manager;
        assertTrue(AppRun.waitFor(play::isConfirmationDialogVisible));
        // The test acts as both the user and Play: it accepts the update, then starts and
        // completes the download.
        play.userAcceptsUpdate();
        play.downloadStarts();
        play.downloadCompletes();
        // The finished download brings up a snackbar with a restart action.
        assertTrue(AppRun.waitFor(() -> withText(home.getWindow().getDecorView(), home.getString(R.string.restart)) != null));
        withText(home.getWindow().getDecorView(), home.getString(R.string.restart)).performClick();
        AppRun.idle(100);
        // Clicking restart completes the update, which the fake manager shows as its install
        // splash.
        assertTrue(play.isInstallSplashScreenVisible());
    }

    @Test
    public void hindiChosenFromTheMenuShowsOnTheNextScreensAndAfterARestart() throws Exception {
        // The language screen is opened from the home menu.
        assertTrue(shadowOf(home()).clickMenuItem(R.id.miChangeLanguage));
        ChooseLanguage choose = (ChooseLanguage) AppRun.start(AppRun.nextStarted()).get();
        choose.hindiRadio.setChecked(true);
        choose.findViewById(R.id.btnSave).performClick();
        try {
            // A newly started ChooseLanguage screen already shows its Hindi title.
            assertTrue(AppRun.texts(AppRun.start(new Intent(context, ChooseLanguage.class)).get()).contains("भाषा चुनें"));
            // a new process starts in the device's language, then its Application applies the saved one
            RuntimeEnvironment.setQualifiers("en-rUS");
            Application restarted = new com.fennotro.data.Application();
            // attach is a hidden method, so the test calls it by reflection to give the new
            // Application the app's base context before onCreate.
            ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach", ClassParameter.from(Context.class, context.getBaseContext()));
            restarted.onCreate();
            assertTrue(AppRun.texts(AppRun.start(new Intent(context, ChooseLanguage.class)).get()).contains("भाषा चुनें"));
        } finally {
            // Clearing the saved language and resetting the qualifiers keeps other tests in
            // English, even when an assertion fails.
            context.getSharedPreferences("language_pref", Context.MODE_PRIVATE).edit().clear().commit();
            RuntimeEnvironment.setQualifiers("en-rUS");
        }
    }
}
