package app.listener;

import com.anupkumarpanwar.scratchview.ScratchView;

/**
 * Reveal listener of the cashback scratch card. Mode 2 (the cashback dialog) uncovers the whole
 * card once half of it has been scratched.
 */
public final class RevealListener implements ScratchView.IRevealListener {
    public final int mode;

    public RevealListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onRevealed(ScratchView scratchView) {
    }

    @Override
    public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
        if (mode == 2 && percent >= 0.5f && !scratchView.isRevealed()) {
            scratchView.reveal();
        }
    }
}
