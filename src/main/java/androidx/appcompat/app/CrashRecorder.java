package androidx.appcompat.app;

import com.fennotro.data.Application;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's uncaught-exception handler (mode 2, target the Application): records the crash, then
 * passes it on to the handler that was installed before, which ends the process as usual.
 */
public final class CrashRecorder implements Thread.UncaughtExceptionHandler {

    public final Object target;
    public final int mode;

    public CrashRecorder(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
        Thread.UncaughtExceptionHandler previous = ((Application) target).defaultExceptionHandler;
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
