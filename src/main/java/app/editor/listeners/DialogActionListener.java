/*
 * Handles a dialog button press by the index given at construction, and each index expects its own
 * target type, so a target of the wrong type throws ClassCastException at the cast. Actions
 * include closing a background-removal activity with a cancelled result, storing the pressed
 * button, running a callback, opening a web page or a store search, sharing an app link,
 * cancelling a download and finishing an activity's task affinity.
 */
package app.editor.listeners;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.editor.listeners2.LauncherClickListener;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.ActPermission;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.DownloadActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.LauncherMainActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.RemoveBackground.RJD_RemoveBackgroundActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.TemplateDownload.RJD_GlobalAppData;

import java.util.concurrent.atomic.AtomicInteger;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final Object target;

    public final int index;

    public DialogActionListener(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which){
        switch (index) {

            case 0:
                dialogInterface.cancel();
                Activity activity = (RJD_RemoveBackgroundActivity) this.target;
                // RESULT_CANCELED tells whoever started the background-removal activity that it
                // closed without a result.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;

            case 1:
                ((AtomicInteger) this.target).set(which);
                break;

            case 2:
                ((Runnable) this.target).run();
                break;

            case 3:
                ((Context)this.target).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push")));
                break;

            case 4:
                ((ActPermission) this.target).finishAffinity();
                break;

            case 5:
                dialogInterface.cancel();
                DownloadActivity downloadActivity = (DownloadActivity)this.target;
                // The task's success flag is cleared before cancel(true), which may interrupt the
                // running work, and then the download screen closes.
                downloadActivity.downloadTask.success = false;
                downloadActivity.downloadTask.cancel(true);
                downloadActivity.finish();

                break;

            case 6:

                LauncherClickListener launcherAppEditor = (LauncherClickListener)this.target;
                int duration = RJD_GlobalAppData.duration;
                Uri uri = Uri.parse("market://search?q=pub:Example+Publisher");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    launcherAppEditor.activity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(launcherAppEditor.activity, "You don't have Google Play installed OR Internet connection", Toast.LENGTH_LONG).show();
                    return;
                }

            case 7 :
                LauncherClickListener launcherApp = (LauncherClickListener)this.target;
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    // The shared text is the app's share name followed by a store link built from
                    // this package name.
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Get free : " + launcherApp.activity.getString(R.string.share_app_name) + " at here : https://play.google.com/store/apps/details?id=" + launcherApp.activity.getPackageName());
                    shareIntent.setType("text/plain");
                    launcherApp.activity.startActivity(shareIntent);
                } catch (Exception e) {
                }
                break;

            default:
                ((LauncherMainActivity) this.target).finishAffinity();
                break;
        }
    }
}
