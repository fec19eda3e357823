package app.editor.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.ListMusicActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivityType5;

import java.io.File;
import java.util.ArrayList;

import paths.PathUtils;
import utils.FileUtils;
import dialogs.DialogUtils;
import actions.ActionRunnable;
import app.magic.editor.MagicState;

/**
 * One listener serves several buttons of MainActivityType5. The action value chosen at
 * construction selects the behaviour.
 */
public final  class Type5ClickListener
        implements View.OnClickListener {

    public final MainActivityType5 activity;
    public final int action;

    public Type5ClickListener(MainActivityType5 activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                // The audio folder is cleared recursively before the music list opens. The result
                // comes back under request code 304.
                FileUtils.deleteRecursively(new File(PathUtils.getTempDir(this.activity)));
                this.activity.startActivityForResult(new Intent(this.activity, ListMusicActivity.class), 304);
                return;
            case 2:
                // Like the other FFmpeg chains, start from an empty scratch folder: ffmpeg does not
                // overwrite the trim_audio.mp4 left by a music change.
                FileUtils.deleteRecursively(new File(PathUtils.getTempDir(this.activity)));
                this.activity.deleteIcon.setVisibility(View.GONE);
                this.activity.musicNameView.setText("Replace music");
                String trimmedAudio = PathUtils.getFilePath(activity, "trim_audio.mp4");
                String outputVideo = PathUtils.getFilePath(activity, "add_audio.mp4");
                // Unlike MainActivity, the source is video_background.mp4 in the folder for
                // sourceLink. durationMs is in milliseconds, e.g. 8500 gives "-t 8.5".
                String trimCommand = "-ss 0:0:0 -i " + PathUtils.templateDir(activity, activity.sourceLink) + "/video_background.mp4 -t " + (MagicState.durationMs / 1000.0f) + " -c copy " + trimmedAudio;
                // Split on single spaces, so paths with spaces would turn into extra arguments.
                String[] trimArgs = trimCommand.split(" ");
                ArrayList commands = new ArrayList();
                // The commands run in list order, and the second one reads trim_audio.mp4 written
                // by the first.
                commands.add(trimArgs);

                // Second command: copy the streams of the trimmed clip and the music. -shortest
                // stops at the shorter input, and -s is templateWidth x templateHeight, e.g.
                // "720x1280".
                String[] replaceArgs = new String[10];
                replaceArgs[0] = "-i";
                replaceArgs[1] = trimmedAudio;
                replaceArgs[2] = "-i";
                replaceArgs[3] = PathUtils.getDefaultAudio(activity, MagicState.templateName);
                replaceArgs[4] = "-codec";
                replaceArgs[5] = "copy";
                replaceArgs[6] = "-shortest";
                replaceArgs[7] = "-s";
                StringBuilder size = new StringBuilder();
                size.append(MagicState.templateWidth);
                size.append("x");
                size.append(MagicState.templateHeight);
                replaceArgs[8] = size.toString();
                replaceArgs[9] = outputVideo;
                commands.add(replaceArgs);

                // The dialog is shown only while the activity is not finishing. Adding a window to
                // a finishing activity can throw.
                if (!this.activity.isFinishing()) {
                    DialogUtils.createProgressDialog(this.activity, "Creating..").show();
                }

                this.activity.runFfmpegCommands(commands, 0, outputVideo);
                return;
            case 3:
                Intent galleryIntent = new Intent(activity, GalleryActivity.class);
                galleryIntent.putExtra("limit_number", MagicState.totalCount);
                activity.startActivityForResult(galleryIntent, 256);
                return;
            // Same as action 3: the gallery opens with totalCount as its limit, and the result
            // comes back under request code 256.
            case 4:
                Intent gallery = new Intent(this.activity, GalleryActivity.class);
                gallery.putExtra("limit_number", MagicState.totalCount);
                this.activity.startActivityForResult(gallery, 256);
                return;
            default:
                // The default branch needs at least one selected photo. While saveOpened is
                // set, the click does nothing.
                if (MagicState.photoPaths.size() == 0) {
                    Toast.makeText(this.activity, "Please select photos", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!this.activity.saveOpened) {
                    // The action is stored in a static field before showAndRun is called
                    // with this activity.
                    DialogUtils.pendingAction = new ActionRunnable(this, 18);
                    DialogUtils.showAndRun(this.activity);
                    return;
                } else {
                    return;
                }
        }
    }
}
