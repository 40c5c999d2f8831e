// Stand-in for kotlinx.coroutines' CoroutineExceptionHandler (the coroutines library is not
// served): a handler told about an exception that no coroutine caught.
package kotlinx.coroutines;

public interface CoroutineExceptionHandler {
    void handleException(Object context, Throwable exception);
}
