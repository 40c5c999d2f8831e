package com.fennotro;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The README's start command (not part of the test run): starts the stand-in server, launches the
 * manifest's launcher activity as Android's launcher would, follows the activities that the app
 * starts, and prints each screen's name and texts and saves it as a PNG under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + AppRun.server().baseUrl());
        ActivityController<? extends Activity> screen = AppRun.launch();
        for (int n = 1; screen != null && n <= Integer.getInteger("start.screens", 5); n++) {
            Activity activity = screen.get();
            AppRun.idle(500);
            File png = AppRun.png(activity, new File("target/start/" + n + "-" + activity.getClass().getSimpleName() + ".png"));
            System.out.println("== screen " + n + ": " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
            for (String text : AppRun.texts(activity)) System.out.println("   " + text);
            System.out.println("   picture: " + png);
            Intent next = AppRun.nextStarted();
            while (next != null && next.getComponent() == null) {
                System.out.println("   (asks the system: " + next.getAction() + ")");
                next = AppRun.nextStarted();
            }
            screen = next == null ? null : AppRun.start(next);
        }
    }
}
