/*
 * Handles the buttons of the save screen for the video at the activity's videoPath, with the index
 * given at construction choosing the action. Every index first checks AppConstants.creatingVideo;
 * while it is true, a click only shows a wait toast, so nothing is shared, deleted or closed
 * during encoding. Indices 0 and 4 share through a system chooser with a FileProvider content URI.
 * Indices 2 and 7, and 3 along with any other index, call shareVideo with a fixed package name and
 * label. Indices 1 and 5 open the delete dialog, and 6 finishes the activity. A failure while
 * sharing ends in a "Can't share this video" toast.
 */
package app.editor.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoderFace;

import java.io.File;

public final class SaveActivityClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoderFace activity;
    public final int action;

    public SaveActivityClickListener(SaveActivityMediaEncoderFace activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // creatingVideo is a static flag read by every branch; SaveDiscardDialogListener
                // sets it back to false when the save is abandoned.
                if (config.AppConstants.creatingVideo) {
                    Toast.makeText(this.activity, "Please wait, Video is Creating...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any exception while building or starting the share ends in a short toast.
                try {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "Here is the share content body");
                    // The authority comes from a string resource. It must match a FileProvider
                    // declared in the manifest whose paths cover videoPath; otherwise
                    // getUriForFile throws IllegalArgumentException and the catch shows the toast.
                    String authority = this.activity.getString(2131886172);
                    // A content URI from FileProvider is attached instead of a raw file path, so
                    // the receiving app reads the video through the provider.
                    intent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.activity, authority, new File(this.activity.videoPath)));
                    // createChooser makes the system show its app picker titled "Share via", even
                    // when one app is set as the default for this kind of intent.
                    this.activity.startActivity(Intent.createChooser(intent, "Share via"));
                    return;
                } catch (Exception ignored) {
                    Toast.makeText(this.activity, "Can't share this video", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                if (config.AppConstants.creatingVideo) {
                    Toast.makeText(this.activity, "Please wait, Video is Creating...", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Deletion itself happens only through the dialog; this branch just opens it.
                    this.activity.showDeleteDialog();
                    return;
                }
            case 2:
                if (config.AppConstants.creatingVideo) {
                    Toast.makeText(this.activity, "Please wait, Video is Creating...", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // shareVideo gets a package name, a display label and the video file; any
                    // exception it throws ends in the same toast as the chooser path.
                    this.activity.shareVideo("com.facebook.katana", "Facebook", new File(this.activity.videoPath));
                    return;
                } catch (Exception e) {
                    Toast.makeText(this.activity, "Can't share this video", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 3:
                if (config.AppConstants.creatingVideo) {
                    Toast.makeText(this.activity, "Please wait, Video is Creating...", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    this.activity.shareVideo("com.instagram.android", "Instagram", new File(this.activity.videoPath));
                    return;
                } catch (Exception e) {
                    Toast.makeText(this.activity, "Can't share this video", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 4:
                if (config.AppConstants.creatingVideo) {
                    Toast.makeText(this.activity, "Please wait, Video is Creating...", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "Here is the share content body");
                    String authority = this.activity.getString(2131886172);
                    intent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.activity, authority, new File(this.activity.videoPath)));
                    this.activity.startActivity(Intent.createChooser(intent, "Share via"));
                    return;
                } catch (Exception e) {
                    Toast.makeText(this.activity, "Can't share this video", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 5:
                if (config.AppConstants.creatingVideo) {
                    Toast.makeText(this.activity, "Please wait, Video is Creating...", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    this.activity.showDeleteDialog();
                    return;
                }
            case 6:
                if (config.AppConstants.creatingVideo) {
                    Toast.makeText(this.activity, "Please wait, Video is Creating...", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Leaving the screen is allowed only once encoding has finished, like every
                    // other action here.
                    this.activity.finish();
                    return;
                }
            case 7:
                if (config.AppConstants.creatingVideo) {
                    Toast.makeText(this.activity, "Please wait, Video is Creating...", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    this.activity.shareVideo("com.facebook.katana", "Facebook", new File(this.activity.videoPath));
                    return;
                } catch (Exception e) {
                    Toast.makeText(this.activity, "Can't share this video", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                // Any index above 7, or below 0, takes this branch and behaves like index 3.
                if (config.AppConstants.creatingVideo) {
                    Toast.makeText(this.activity, "Please wait, Video is Creating...", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    this.activity.shareVideo("com.instagram.android", "Instagram", new File(this.activity.videoPath));
                    return;
                } catch (Exception e) {
                    Toast.makeText(this.activity, "Can't share this video", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
