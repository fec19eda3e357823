package app.ads;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import geometry.Vector2;
import callbacks.Callback;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Fields serve two uses: the Activity constructor stores an Activity and its ConsentInformation, the no-arg
 * one two Vector2 arrays for touch tracking.
 */
public final class AdManager {
    public static AdManager instance;
    public final Object activity;
    public final Object adLoader;

    public AdManager() {
        // Two slots, for pointer ids 0 and 1; a higher id is not tracked.
        Vector2[] currentPoints = new Vector2[2];
        this.activity = currentPoints;
        this.adLoader = new Vector2[2];
    }

    public AdManager(Activity activity) {
        this.activity = activity;
        this.adLoader = UserMessagingPlatform.getConsentInformation(activity);
    }

    /**
     * Only works on an instance built with an Activity; otherwise the casts fail.
     */
    public void loadAd(Callback callback) {
        ConsentDebugSettings.Builder builder = new ConsentDebugSettings.Builder((Activity) this.activity);
        builder.addTestDeviceHashedId("TEST-DEVICE-HASHED-ID");
        ConsentDebugSettings debugSettings = builder.build();
        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false);
        paramsBuilder.setConsentDebugSettings(debugSettings);
        ConsentRequestParameters requestConfig = paramsBuilder.build();
        ConsentInformation consentInformation = (ConsentInformation) this.adLoader;
        Activity activity = (Activity) this.activity;
        ManagerCallbackPair pair = new ManagerCallbackPair(this, callback);
        Callback failureCallback = new Callback(callback, 4);
        // The update runs in the background, so loadAd returns before consent is known.
        consentInformation.requestConsentInfoUpdate(activity, requestConfig, pair, failureCallback);
    }

    public void trackTouch(MotionEvent motionEvent) {
        // The low byte is the action code; 6 and 1 are ACTION_POINTER_UP and ACTION_UP.
        int action = motionEvent.getAction() & 255;
        Vector2[] previousPoints = (Vector2[]) this.adLoader;
        Vector2[] currentPoints = (Vector2[]) this.activity;
        // a pointer went up or the gesture ended: forget the positions stored for that pointer
        if (action == 6 || action == 1) {
            // The bits above the low byte give the pointer index; its pointer id is the array slot.
            int upPointerId = motionEvent.getPointerId(motionEvent.getAction() >> 8);
            if (upPointerId < currentPoints.length) {
                currentPoints[upPointerId] = null;
                previousPoints[upPointerId] = null;
            }
            return;
        }
        // At most two pointers are tracked; a slot whose id is not in the event is cleared.
        int trackedPointers = 2;
        for (int i = 0; i < trackedPointers; i++) {
            if (i < motionEvent.getPointerCount() && motionEvent.getPointerId(i) < currentPoints.length) {
                int pointerId = motionEvent.getPointerId(i);
                float x = motionEvent.getX(i);
                float y = motionEvent.getY(i);
                Vector2 point = new Vector2(x, y);
                Vector2 stored = currentPoints[pointerId];
                if (stored == null) {
                    currentPoints[pointerId] = point;
                } else {
                    // The second array keeps the prior position; on first use it starts at the
                    // current point.
                    Vector2 previous = previousPoints[pointerId];
                    if (previous != null) {
                        previous.x = stored.x;
                        previous.y = stored.y;
                    } else {
                        Vector2 start = new Vector2(1);
                        start.x = x;
                        start.y = y;
                        previousPoints[pointerId] = start;
                    }
                    // the stored position only follows moves below the threshold of 64
                    if (Vector2.subtract(currentPoints[pointerId], point).lengthSquared() < 64.0f) {
                        // 64 is a squared length: a move of (5,5) gives 50 and updates, (6,6)
                        // gives 72 and does not.
                        Vector2 current = currentPoints[pointerId];
                        current.x = point.x;
                        current.y = point.y;
                    }
                }
            }
            if (motionEvent.findPointerIndex(i) < 0) {
                currentPoints[i] = null;
                previousPoints[i] = null;
            }
        }
    }
}
