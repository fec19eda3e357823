// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: every ad load fails with "no fill".
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/** Global request settings: the test device ids. */
public final class RequestConfiguration {
    private final List<String> testDeviceIds;

    private RequestConfiguration(Builder builder) {
        this.testDeviceIds = new ArrayList<>(builder.testDeviceIds);
    }

    public static final class Builder {
        private final List<String> testDeviceIds = new ArrayList<>();

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds.clear();
            if (ids != null) {
                testDeviceIds.addAll(ids);
            }
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
