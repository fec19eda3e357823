/*
 * Passes the consent form's dismissal result to the stored callback unchanged. That result is a
 * FormError, and it is null when no error occurred.
 */
package app.ads;

import callbacks.Callback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ResultForwarder implements ConsentForm.OnConsentFormDismissedListener {
    public final Callback callback;

    public ResultForwarder(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onConsentFormDismissed(FormError adResult) {
        this.callback.onResult(adResult);
    }
}
