package app.editor.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.ListMusicActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity;

import java.io.File;
import java.util.ArrayList;

import paths.PathUtils;
import utils.FileUtils;
import strings.CommandBuilder;
import dialogs.DialogUtils;
import actions.MakingAction;
import app.magic.editor.MagicState;

/**
 * One listener serves several buttons of MainActivity. The action value chosen at construction
 * selects the behaviour.
 */
public final class MainActivityClickListener
        implements View.OnClickListener {
    public final MainActivity activity;

    public final int action;

    public MainActivityClickListener(MainActivity activity, int action) {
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
                String videoPath = PathUtils.getVideoPath(activity);
                String trimmedAudio = PathUtils.getFilePath(activity, "trim_audio.mp4");
                String outputVideo = PathUtils.getFilePath(activity, "add_audio.mp4");
                // First command: copy the video from 0:0:0 for durationMs/1000 seconds without
                // re-encoding. For example, 15000 gives "-t 15.0".
                String trimCommand = CommandBuilder.concat("-ss 0:0:0 -i ", videoPath, " -t ").append(MagicState.durationMs / 1000.0f).append(" -c copy ").append(trimmedAudio).toString();
                // The command is split on single spaces. Paths with spaces would turn into extra
                // arguments.
                String[] trimArgs = trimCommand.split(" ");
                ArrayList commands = new ArrayList();
                // The commands run in list order, and the second one reads trim_audio.mp4 written
                // by the first.
                commands.add(trimArgs);

                // Second command: copy the streams of the trimmed clip and the chosen music.
                // -shortest ends the output with the shorter input, and -s is built as
                // templateWidth x templateHeight, e.g. 720 and 1280 give "720x1280".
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

                this.activity.runCommandList(commands, 0, outputVideo);
                return;
            case 3:
                Intent galleryIntent = new Intent(this.activity, GalleryActivity.class);
                galleryIntent.putExtra("limit_number", MagicState.totalCount);
                this.activity.startActivityForResult(galleryIntent, 256);
                return;
            // Same as action 3: the gallery opens with totalCount as its limit, and the result
            // comes back under request code 256.
            case 4:
                Intent intent = new Intent(this.activity, GalleryActivity.class);
                intent.putExtra("limit_number", MagicState.totalCount);
                this.activity.startActivityForResult(intent, 256);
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
                    DialogUtils.pendingAction = new MakingAction(this, 10);
                    DialogUtils.showAndRun(this.activity);
                    return;
                } else {
                    return;
                }
        }
    }
}
