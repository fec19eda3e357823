package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;
import com.video.superpower.cameramagic.videofx.magic.video.editor.TemplateDownload.RJD_GlobalAppData;

import app.ads.Dismissible;
import app.ads.InterstitialLoadListener;

/**
 * The progress dialog of the editors and the interstitial shown before an action: showAndRun
 * loads the ad behind a dialog, and once the ad is closed or cannot come, proceed runs
 * pendingAction.
 */
public final class DialogUtils {
    /** The progress dialog shown last; dismissProgress and the ad callbacks close it. */
    public static Dialog dialog;
    /** Dismissed and cleared by the ad callbacks. */
    public static Dismissible dismissible;
    /** The action to run after the interstitial. */
    public static Runnable pendingAction;

    /** A progress dialog with the message that the user cannot cancel; kept in dialog. */
    public static ProgressDialog createProgressDialog(Activity activity, String message) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        dialog = progressDialog;
        return progressDialog;
    }

    /** Closes the progress dialog if it is showing and forgets it. */
    public static void dismissProgress() {
        Dialog shown = dialog;
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        dialog = null;
    }

    /**
     * Loads an interstitial behind a "Loading Ads.." dialog; InterstitialLoadListener shows it or,
     * when it fails, calls proceed. Without ads the action runs at once.
     */
    public static void showAndRun(Activity activity) {
        if (!RJD_GlobalAppData.shouldLoadAd(activity)) {
            proceed(activity);
            return;
        }
        createProgressDialog(activity, "Loading Ads..").show();
        InterstitialAd.load(activity, activity.getString(R.string.admob_interstitial_id), new AdRequest.Builder().build(), new InterstitialLoadListener(activity, 0));
    }

    /** Closes the progress dialog and runs pendingAction once. */
    public static void proceed(Activity activity) {
        dismissProgress();
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.run();
        }
    }
}
