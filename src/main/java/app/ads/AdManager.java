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
        Vector2[] vectorArr = new Vector2[2];
        this.activity = vectorArr;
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
        ConsentDebugSettings build = builder.build();
        ConsentRequestParameters.Builder exportProgress = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false);
        exportProgress.setConsentDebugSettings(build);
        ConsentRequestParameters requestConfig = exportProgress.build();
        ConsentInformation service = (ConsentInformation) this.adLoader;
        Activity activity = (Activity) this.activity;
        ManagerCallbackPair pair = new ManagerCallbackPair(this, callback);
        Callback callback2 = new Callback(callback, 4);
        // The update runs in the background, so loadAd returns before consent is known.
        service.requestConsentInfoUpdate(activity, requestConfig, pair, callback2);
    }

    public void trackTouch(MotionEvent motionEvent) {
        // The low byte is the action code; 6 and 1 are ACTION_POINTER_UP and ACTION_UP.
        int action = motionEvent.getAction() & 255;
        Vector2[] vector2Arr = (Vector2[]) this.adLoader;
        Vector2[] vector2Arr2 = (Vector2[]) this.activity;
        // a pointer went up or the gesture ended: forget the positions stored for that pointer
        if (action == 6 || action == 1) {
            // The bits above the low byte give the pointer index; its pointer id is the array slot.
            int action2 = motionEvent.getPointerId(motionEvent.getAction() >> 8);
            if (action2 < vector2Arr2.length) {
                vector2Arr2[action2] = null;
                vector2Arr[action2] = null;
            }
            return;
        }
        // At most two pointers are tracked; a slot whose id is not in the event is cleared.
        int min = 2;
        for (int i = 0; i < min; i++) {
            if (i < motionEvent.getPointerCount() && motionEvent.getPointerId(i) < vector2Arr2.length) {
                int pointerId = motionEvent.getPointerId(i);
                float x = motionEvent.getX(i);
                float y = motionEvent.getY(i);
                Vector2 vector22 = new Vector2(x, y);
                Vector2 vector23 = vector2Arr2[pointerId];
                if (vector23 == null) {
                    vector2Arr2[pointerId] = vector22;
                } else {
                    // The second array keeps the prior position; on first use it starts at the
                    // current point.
                    Vector2 vector24 = vector2Arr[pointerId];
                    if (vector24 != null) {
                        vector24.x = vector23.x;
                        vector24.y = vector23.y;
                    } else {
                        Vector2 vector25 = new Vector2(1);
                        vector25.x = x;
                        vector25.y = y;
                        vector2Arr[pointerId] = vector25;
                    }
                    // the stored position only follows moves below the threshold of 64
                    if (Vector2.subtract(vector2Arr2[pointerId], vector22).lengthSquared() < 64.0f) {
                        // 64 is a squared length: a move of (5,5) gives 50 and updates, (6,6)
                        // gives 72 and does not.
                        Vector2 current = vector2Arr2[pointerId];
                        current.x = vector22.x;
                        current.y = vector22.y;
                    }
                }
            }
            if (motionEvent.findPointerIndex(i) < 0) {
                vector2Arr2[i] = null;
                vector2Arr[i] = null;
            }
        }
    }
}
