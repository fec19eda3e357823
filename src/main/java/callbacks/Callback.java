package callbacks;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Consent-gathering callback: onResult gets null once consent is gathered, else the error. Case 4
 * is the consent-update failure listener of AdManager.loadAd: it hands the error on to the wrapped
 * callback. Subclasses (views.SplashConsentCallback) handle their own cases in onResult.
 */
public class Callback implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final Object target;
    public final int kind;

    public Callback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The consent result: null when consent was gathered, else the error. */
    public void onResult(FormError formError) {
        switch (this.kind) {
            case 4:
                ((Callback) this.target).onResult(formError);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        onResult(formError);
    }
}
