// Stand-in for Google UMP (user-messaging-platform), which is not served here: consent needs no form.
package com.google.android.ump;

/** An error of a consent request or form. */
public final class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
