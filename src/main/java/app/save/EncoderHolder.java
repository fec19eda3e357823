package app.save;

import android.app.Activity;

import app.common.ProgressLabel;

/**
 * Ties a running encode to its save screen: the activity (SaveActivityMediaEncoderFace or
 * SaveActivityMediaEncoder) and the % ring that shows the encode progress.
 */
public final class EncoderHolder {
    public final Activity owner;
    public final ProgressLabel progressView;
    public final int kind;
    public final boolean done;

    public EncoderHolder(Activity owner, ProgressLabel progressView, int kind, boolean done) {
        this.owner = owner;
        this.progressView = progressView;
        this.kind = kind;
        this.done = done;
    }
}
