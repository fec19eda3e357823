package app.ads;

import adsclient.AdResult;
import callbacks.Callback;

public final class ResultForwarder {
    public final Callback callback;

    public ResultForwarder(Callback callback) {
        this.callback = callback;
    }

    /**
     * Passes the result on unchanged; a null callback throws NullPointerException here.
     */
    public final void onResult(AdResult adResult) {
        this.callback.onResult(adResult);
    }
}
