package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local broadcast receiver by case. Case 3: the splash screen's "ACTION_UPDATE_DATA" receiver,
 * registered only while the splash is resumed; the app sends no such broadcast, so it does nothing.
 */
public final class UpdateDataReceiver extends BroadcastReceiver {
    public final int kind;

    public UpdateDataReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 3:
            default:
                return;
        }
    }
}
