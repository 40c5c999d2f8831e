package app.result;

import com.otaliastudios.cameraview.FileCallback;

/**
 * Receives the file a taken picture was saved to (null if saving failed).
 */
public interface ResultListener extends FileCallback {
}
