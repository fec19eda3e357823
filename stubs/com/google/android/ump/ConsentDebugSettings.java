// Stand-in for Google UMP (user-messaging-platform), which is not served here: consent needs no form.
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Debug settings of a consent request: the hashed test device ids. */
public final class ConsentDebugSettings {
    private final List<String> testDeviceHashedIds;

    private ConsentDebugSettings(Builder builder) {
        this.testDeviceHashedIds = new ArrayList<>(builder.testDeviceHashedIds);
    }

    public static final class Builder {
        private final List<String> testDeviceHashedIds = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            testDeviceHashedIds.add(hashedId);
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(this);
        }
    }
}
