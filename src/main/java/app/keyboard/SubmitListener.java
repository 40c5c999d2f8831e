package app.keyboard;

/** Told when the in-app keyboard's submit key is pressed (always with true). */
public interface SubmitListener {
    void onSubmit(Boolean submitted);
}
