package runnable;

import android.os.HandlerThread;

import threading.CameraThread;

/**
 * A task posted to a background thread; mode 7 opens camera `value` for the scanner view of the
 * CameraThread it runs on.
 */
public final class RunnableTask implements Runnable {

    public final int value;
    public final int mode;
    public final HandlerThread thread;

    public RunnableTask(int value, int mode, HandlerThread thread) {
        this.value = value;
        this.mode = mode;
        this.thread = thread;
    }

    @Override
    public final void run() {
        if (mode == 7) {
            ((CameraThread) thread).scannerView.openCamera(value);
        }
    }
}
