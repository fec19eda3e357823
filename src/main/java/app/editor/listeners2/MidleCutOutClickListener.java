/*
 * Handles button taps on the middle cut-out screen, using the action code fixed at construction to
 * pick a branch. Code 0 closes, 1 clears temp files and opens the music list, 2 runs the
 * trim-then-mix commands, 3 and 4 open the gallery, and any other code starts the save flow. State
 * passes through MagicState static fields and public fields of MainActivity_CutOut_Midle.
 */
package app.editor.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.ListMusicActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut_Midle;

import paths.PathUtils;
import actions.ActionRunnable;
import strings.CommandBuilder;
import dialogs.DialogUtils;
import utils.FileUtils;
import app.magic.editor.MagicState;

import java.io.File;
import java.util.ArrayList;

/**
 * Same steps as CutOutClickListener, but for MainActivity_CutOut_Midle. It differs only in the
 * label view, runCommands, the saveOpened check and ActionRunnable code 19. Keep the two
 * command layouts in step.
 */
public final class MidleCutOutClickListener implements View.OnClickListener {
    /**
     * Picks the onClick branch: 0 to 4 are handled one by one, and every other value goes to the
     * save flow.
     */
    public final int action;
    public final MainActivity_CutOut_Midle activity;

    public MidleCutOutClickListener(MainActivity_CutOut_Midle activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                break;
            case 1:
                // The temp folder is cleared before the music list opens, and the pick returns to
                // the activity under request code 304.
                FileUtils.deleteFile(new File(PathUtils.getTempDir(this.activity)));
                this.activity.startActivityForResult(new Intent(this.activity, ListMusicActivity.class), 304);
                break;
            case 2:
                // Trim the chosen audio, then put it onto the background video.
                String[] replaceArgs = new String[10];
                replaceArgs[0] = "-i";
                replaceArgs[1] = PathUtils.getFilePath(this.activity, "trim_audio.mp4");
                replaceArgs[2] = "-i";
                // The delete icon is hidden and the label is set back to "Replace music" before
                // the command list is built.
                this.activity.deleteIcon.setVisibility(View.GONE);
                this.activity.replaceMusicText.setText("Replace music");
                String audioSource = PathUtils.getVideoPath(this.activity);
                String trimmedAudio = PathUtils.getFilePath(this.activity, "trim_audio.mp4");
                String outputVideo = PathUtils.getFilePath(this.activity, "add_audio.mp4");
                // The trim length in seconds is durationMs divided by 1000, so 15500 gives "-t
                // 15.5". Any space in a path splits it into extra arguments.
                String[] trimArgs = CommandBuilder.concat("-ss 0:0:0 -i ", audioSource, " -t ")
                        .append(MagicState.durationMs / 1000.0F)
                        .append(" -c copy ")
                        .append(trimmedAudio)
                        .toString()
                        .split(" ");
                ArrayList commands = new ArrayList();
                commands.add(trimArgs);
                // The second input is the default audio of the template named in
                // MagicState.templateName.
                replaceArgs[3] = PathUtils.getDefaultAudio(this.activity, MagicState.templateName);
                replaceArgs[4] = "-codec";
                replaceArgs[5] = "copy";
                replaceArgs[6] = "-shortest";
                replaceArgs[7] = "-s";
                // The size argument joins the template width and height, so 1080 and 1920 give
                // "1080x1920".
                replaceArgs[8] = MagicState.templateWidth + "x" + MagicState.templateHeight;
                replaceArgs[9] = outputVideo;
                // The order matters: the trim command writes trim_audio.mp4, which the mix command
                // then reads as its first input.
                commands.add(replaceArgs);
                // The dialog is skipped when the activity is already finishing, so nothing is
                // attached to a closing window.
                if (!this.activity.isFinishing()) {
                    DialogUtils.createProgressDialog(this.activity, "Creating..").show();
                }
                this.activity.runCommands(commands, 0, outputVideo);
                break;
            case 3:
                Intent intent = new Intent(this.activity, GalleryActivity_CutOut.class);
                // The gallery is capped at MagicState.totalCount photos, and its result arrives
                // under request code 256.
                intent.putExtra("limit_number", MagicState.totalCount);
                this.activity.startActivityForResult(intent, 256);
                break;
            case 4:
                intent = new Intent(this.activity, GalleryActivity_CutOut.class);
                intent.putExtra("limit_number", MagicState.totalCount);
                this.activity.startActivityForResult(intent, 256);
                break;
            default:
                // An empty selection only shows a toast. When saveOpened is true, nothing
                // runs. pendingAction is set before showAndRun.
                if (MagicState.photoPaths.size() == 0) {
                    Toast.makeText(this.activity, "Please select photos", Toast.LENGTH_SHORT).show();
                } else if (!this.activity.saveOpened) {
                    // Assigning the static field overwrites any earlier pending action.
                    DialogUtils.pendingAction = new ActionRunnable(this, 19);
                    DialogUtils.showAndRun(this.activity);
                }
        }

    }
}
