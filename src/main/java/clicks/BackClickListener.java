package clicks;

import android.app.Activity;
import android.view.View;

/**
 * Back-icon handler by case: case 4 (DownloadActivity) and case 6 (PrivacyPolicy) do what the
 * back key does there.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public BackClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 4:
            case 6:
            default:
                this.activity.onBackPressed();
        }
    }
}
