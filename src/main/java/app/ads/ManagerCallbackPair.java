package app.ads;

import callbacks.Callback;

/**
 * Carries the manager and the caller's callback into AdLoadTask as one argument.
 */
public final class ManagerCallbackPair {
    public final AdManager manager;
    public final Callback callback;

    public ManagerCallbackPair(AdManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }
}
