/*
 * An ad listener built with an index. Of its callbacks, only onAdFailedToLoad overrides
 * AdListener, and it reads the index without acting on it, so a failed load leads to no action.
 */
package app.editor.listeners2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class EventAdapter extends AdListener {
    public final int index;

    public EventAdapter(int index) {
        super();
        this.index = index;
    }

    private final void onEventStart(LoadAdError event) {
    }

    private final void onEventUpdate(LoadAdError event) {
    }

    private final void onEventStop(LoadAdError event) {
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError event) {
        int index = this.index;
    }
}
