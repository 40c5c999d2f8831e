/*
 * Checks the app's start-up paths and its background work under Robolectric, against the shared
 * stub server that AppRun hands out. setUp fetches that server and the application context. Each
 * test then does one of three things: seeds the saved login and launches the launcher activity,
 * drives an activity through its lifecycle, or schedules the remote-config worker and runs it.
 * Assertions check which activity was started next and which server endpoints were called, by name
 * and in order.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.core.AppUtils;

import com.fennotro.data.RemoteConfigFetcherWorker;
import com.skyonlinerechargeservices.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** Start, app lifecycle calls, remote config worker. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Shared through AppRun.server(); its endpoints() list records each call by name, and the
     * assertions compare that list.
     */
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        context = ApplicationProvider.getApplicationContext();
    }

    /**
     * Stores the credentials the way the launch reads them: both go through AppUtils.encrypt under
     * username and password in login_pref. commit() writes synchronously, so the values are in
     * place before the launch that follows.
     */
    private void saveLogin(String mobile, String password) {
        context.getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit()
                .putString("username", AppUtils.encrypt(mobile))
                .putString("password", AppUtils.encrypt(password)).commit();
    }

    @Test
    public void withoutSavedLoginTheSplashOpensTheLoginForm() throws Exception {
        AppRun.launch();
        Intent next = AppRun.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // With no saved login the splash goes straight to the login form without asking the server
        // anything, so the endpoint list stays empty.
        assertTrue(server.endpoints().isEmpty());
    }

    @Test
    public void savedLoginThatTheServerRefusesShowsItsMessageAndOpensTheLoginForm() throws Exception {
        // A saved password the server refuses, so the automatic login at start fails.
        saveLogin("9876543210", "not-the-password");
        AppRun.launch();
        Intent next = AppRun.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(context.getString(R.string.please_enter_valid_password), ShadowToast.getTextOfLatestToast());
        // Exactly one call, and the refused login leaves AppUtils.customerId empty.
        assertEquals(List.of("login"), server.endpoints());
        assertEquals("", AppUtils.customerId);
    }

    @Test
    public void goingToTheBackgroundAndBackCallsTheServer() throws Exception {
        // Logs in through the server first, so the screen runs with a session.
        AppRun.logIn(server, "9876543210", "secret123");
        ActivityController<? extends Activity> screen = AppRun.start(new Intent(context, NewsList.class));
        // pause then stop is the order Android uses when the app leaves the screen.
        screen.pause().stop();
        assertTrue(AppRun.waitFor(() -> server.endpoints().contains("app_background")));
        screen.restart().resume();
        assertTrue(AppRun.waitFor(() -> server.endpoints().contains("app_foreground")));
        // The whole recorded list is compared, so any extra call while opening, stopping or
        // resuming the screen fails the test.
        assertEquals(List.of("app_background", "app_foreground"), server.endpoints());
    }

    @Test
    public void theRemoteConfigWorkerRunsAndSucceeds() throws Exception {
        // Each test has a new Application, while WorkManager keeps its first instance for the whole
        // process: give this test's Application one of its own, as a new process would have.
        androidx.work.Configuration configuration = new androidx.work.Configuration.Builder().build();
        androidx.work.impl.WorkManagerImpl.setDelegate(new androidx.work.impl.WorkManagerImpl(context, configuration,
                new androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        // Enqueues the worker under a tag that is the worker's class name, which is how it is
        // looked up next.
        MainActivity.scheduleRemoteConfigFetch(context);
        String tag = RemoteConfigFetcherWorker.class.getName();
        List<WorkInfo> enqueued = WorkManager.getInstance(context).getWorkInfosByTag(tag).get();
        // get(0) throws if nothing was enqueued under the tag.
        assertEquals(WorkInfo.State.ENQUEUED, enqueued.get(0).getState());
        // Robolectric's connectivity service tells WorkManager of no network, so the CONNECTED
        // constraint is never met here: start the enqueued work as WorkManager does once it is.
        androidx.work.impl.WorkManagerImpl.getInstance(context).startWork(enqueued.get(0).getId().toString());
        // A one-element array lets the lambda keep the last WorkInfo it read, since a local
        // captured by a lambda must be effectively final.
        WorkInfo[] info = new WorkInfo[1];
        assertTrue(AppRun.waitFor(() -> {
            try {
                info[0] = WorkManager.getInstance(context).getWorkInfoById(enqueued.get(0).getId()).get();
                return info[0].getState().isFinished();
            } catch (Exception e) {
                return false;
            }
        }));
        // isFinished() is also true for FAILED and CANCELLED, so the final state is checked
        // separately.
        assertEquals(WorkInfo.State.SUCCEEDED, info[0].getState());
    }
}
