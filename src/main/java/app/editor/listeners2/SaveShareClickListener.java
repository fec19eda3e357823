/*
 * Click handler for the save screen's share, delete and close buttons, with the action code
 * picking the branch. While AppConstants.creatingVideo is true, every tap only shows a wait toast.
 * Codes 0 and 4 share to Instagram, 3 and the default share to Facebook, 1 and 5 share through the
 * system chooser, 2 and 6 open the delete dialog, and 7 finishes the screen. Every share branch
 * sends the file at the activity's videoPath.
 */
package app.editor.listeners2;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import config.AppConstants;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoder;

import java.io.File;

public final class SaveShareClickListener implements View.OnClickListener {
    public final int action;
    public final SaveActivityMediaEncoder encoder;

    public SaveShareClickListener(SaveActivityMediaEncoder encoder, int action) {
        this.action = action;
        this.encoder = encoder;
    }

    @Override
    public final void onClick(View view) {
        // AppConstants.creatingVideo is set while the video is still being created.
        if (!AppConstants.creatingVideo) {
            SaveActivityMediaEncoder saveActivity = null;
            switch (this.action) {
                case 0:
                    try {
                        saveActivity = this.encoder;
                        // shareVideo gets a package name, a display label and the file; any
                        // exception it throws is dropped without a message.
                        saveActivity.shareVideo("com.instagram.android", "Instagram", new File(saveActivity.videoPath));
                    } catch (Exception exception) {
                    }
                    break;
                case 1:
                    try {
                        saveActivity = this.encoder;
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("video/*");
                        shareIntent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
                        shareIntent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
                        String authority = saveActivity.getString(2131886172);
                        // A content URI from FileProvider is sent rather than a file path;
                        // getUriForFile throws if the file lies outside the provider's configured
                        // paths, which lands in the catch below.
                        shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(saveActivity, authority, new File(saveActivity.videoPath)));
                        saveActivity.startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } catch (Exception exception) {
                        // String.valueOf turns a null message into "null", since Log.d rejects a
                        // null message.
                        Log.d("xxx", String.valueOf(exception.getMessage()));
                    }
                    break;
                case 2:
                    // Deleting is left to the dialog; this branch removes nothing itself.
                    this.encoder.showDeleteDialog();
                    break;
                case 3:
                    try {
                        saveActivity = this.encoder;
                        saveActivity.shareVideo("com.facebook.katana", "Facebook", new File(saveActivity.videoPath));
                    } catch (Exception exception) {
                    }
                    break;
                case 4:
                    try {
                        saveActivity = this.encoder;
                        saveActivity.shareVideo("com.instagram.android", "Instagram", new File(saveActivity.videoPath));
                    } catch (Exception exception) {
                    }
                    break;
                case 5:
                    try {
                        saveActivity = this.encoder;
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("video/*");
                        shareIntent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
                        shareIntent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
                        String authority = saveActivity.getString(2131886172);
                        shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(saveActivity, authority, new File(saveActivity.videoPath)));
                        saveActivity.startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } catch (Exception exception) {
                    }
                    break;
                case 6:
                    this.encoder.showDeleteDialog();
                    break;
                case 7:
                    // Closes the screen without touching the video file.
                    this.encoder.finish();
                    break;
                default:
                    try {
                        saveActivity = this.encoder;
                        saveActivity.shareVideo("com.facebook.katana", "Facebook", new File(saveActivity.videoPath));
                    } catch (Exception exception) {
                    }
            }

        } else {
            Toast.makeText(this.encoder, "Please wait, Video is Creating...", Toast.LENGTH_SHORT).show();
        }
    }
}
