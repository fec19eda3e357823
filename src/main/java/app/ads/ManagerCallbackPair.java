package app.ads;

import android.app.Activity;

import callbacks.Callback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Carries the manager and the caller's callback; it is the consent-update success listener.
 */
public final class ManagerCallbackPair implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final AdManager manager;
    public final Callback callback;

    public ManagerCallbackPair(AdManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /** Consent information is up to date: shows the form if one is required, then reports through ResultForwarder. */
    @Override
    public final void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired((Activity) this.manager.activity, new ResultForwarder(this.callback));
    }
}
