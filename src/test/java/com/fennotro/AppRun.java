package com.fennotro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.Store;

/** Runs the app as Android would inside Robolectric, against the stand-in server. */
public final class AppRun {
    private static StubServer server;

    /** The app ends its process after a logout (System.exit); in a test that only throws this. */
    public static final class AppExit extends SecurityException {
        AppExit(int status) {
            super("app called System.exit(" + status + ")");
        }
    }

    static {
        // The stand-in server listens on a free port of this machine unless app.api.url is given.
        // Each Robolectric sandbox (one per test configuration) loads the app's classes afresh and
        // runs a server of its own, so each takes a port of its own before the app reads the setting.
        if (System.getProperty("app.api.url") == null || System.getProperty("apprun.port.taken") != null) {
            try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
                System.setProperty("app.api.url", "http://localhost:" + socket.getLocalPort() + "/");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            // The update check reads a store page: the stand-in server's, never the outside store's.
            System.setProperty("app.store.url", System.getProperty("app.api.url") + "store_page?id=");
        }
        System.setProperty("apprun.port.taken", "yes");
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(java.security.Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    for (StackTraceElement frame : new Throwable().getStackTrace()) {
                        String name = frame.getClassName();
                        if (name.startsWith("app.") || name.startsWith("com.fennotro.") && !name.startsWith("com.fennotro.AppRun")) {
                            throw new AppExit(status);
                        }
                    }
                }
            });
        }
    }

    /** Runs the action and tells whether the app asked to end its process. */
    public static boolean exits(Runnable action) {
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            if (e.getClass().getSimpleName().equals("AppExit")) return true;
            throw e;
        }
    }

    /** The stand-in server of this test run, seeded afresh. */
    public static synchronized StubServer server() throws Exception {
        // A reply to an earlier test's request must not reach this test's screens.
        androidx.appcompat.widget.ServerRequest.queue(ApplicationProvider.getApplicationContext()).cancelAll(request -> true);
        if (server == null) {
            server = new StubServer(Store.seeded()).start();
        } else {
            server.reset();
        }
        // The reset server knows no session, so the app keeps none either.
        app.core.AppUtils.customerId = "";
        app.core.AppUtils.commanToken = "";
        return server;
    }

    /** Logs in on the stand-in server and keeps the session as the app does after a login. */
    public static void logIn(StubServer server, String mobile, String password) throws Exception {
        org.json.JSONObject login = new org.json.JSONObject(server.api.answer("login",
                new org.json.JSONObject().put("mobile_number", mobile).put("password", password)));
        app.core.AppUtils.customerId = login.getString("customer_id");
        app.core.AppUtils.commanToken = login.getString("token");
    }

    /** Idles the main looper (Volley delivers there) until the condition holds or 20 s pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Lets the main looper and the network run for the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** The activity that the launcher starts: MAIN/LAUNCHER of this package, from the manifest. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        String name = found.get(0).activityInfo.name;
        intent.setClassName(context, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The next activity that the app started, or null after 20 s. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The texts and hints that the screen shows, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) out.add(text.getText().toString());
            else if (text.getHint() != null && text.getHint().length() > 0) out.add("[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the screen (Robolectric's native graphics) into a PNG file. */
    public static File png(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 480, height = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
