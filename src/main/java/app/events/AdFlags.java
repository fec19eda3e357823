/*
 * Holds three video flags, either copied from a VideoOptions or fixed when a Builder is given.
 */
package app.events;

import com.google.android.gms.ads.VideoOptions;

public final class AdFlags {
    public final boolean enabled;
    public final boolean locked;
    public final boolean muted;

    public AdFlags(VideoOptions config) {
        // The field names do not match their sources: enabled takes start-muted, muted takes
        // custom-controls, and locked takes click-to-expand.
        this.enabled = config.getStartMuted();
        this.muted = config.getCustomControlsRequested();
        this.locked = config.getClickToExpandRequested();
    }

    public AdFlags(VideoOptions.Builder signal) {
        // Throws NullPointerException on a null builder; none of its settings are read.
        signal.getClass();
        this.enabled = true;
        this.muted = false;
        this.locked = false;
    }
}
