// Stand-in for Google UMP (user-messaging-platform), which is not served here: consent needs no form.
package com.google.android.ump;

/** A consent form; the stand-in never needs one. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
