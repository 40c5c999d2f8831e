// Stand-in for kotlinx.coroutines' AndroidExceptionPreHandler: hands an uncaught coroutine
// exception to the current thread's uncaught-exception handler, as Android's pre-handler does.
package kotlinx.coroutines.android;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class AndroidExceptionPreHandler implements CoroutineExceptionHandler {
    @Override
    public void handleException(Object context, Throwable exception) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, exception);
        }
    }
}
