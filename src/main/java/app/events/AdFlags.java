package app.events;

import adsclient.FlagsConfig;

import com.bumptech.glide.manager.k_2;

public final class AdFlags {
    public final boolean enabled;
    public final boolean locked;
    public final boolean muted;

    public AdFlags(FlagsConfig config) {
        this.enabled = config.enabled;
        this.muted = config.muted;
        this.locked = config.locked;
    }

    /**
     * Only null-checks the argument; this form always gives enabled, unmuted and unlocked.
     */
    public AdFlags(k_2 signal) {
        signal.getClass();
        this.enabled = true;
        this.muted = false;
        this.locked = false;
    }
}
