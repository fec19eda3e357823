/*
 * Click handler for the cut-out editor screen, with one instance per button and the action code
 * fixed at construction picking the branch in onClick. The codes close the screen, pick music
 * (request 304), build and run a two-step trim-then-mix command list, open the photo gallery
 * (request 256) capped at MagicState.totalCount, or, for any other code, start the save flow
 * through DialogUtils. Shared state lives in MagicState static fields and in public fields of the
 * activity.
 */
package app.editor.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.ListMusicActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut;

import paths.PathUtils;
import strings.CommandBuilder;
import dialogs.DialogUtils;
import actions.MakingAction;
import utils.FileUtils;
import app.magic.editor.MagicState;

import java.io.File;
import java.util.ArrayList;

public final class CutOutClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick: codes 0 to 4 have their own cases, and every other value falls
     * through to the save flow.
     */
    public final int action;
    public final MainActivity_CutOut activity;

    public CutOutClickListener(MainActivity_CutOut activity, int action) {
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
                // The temp folder is deleted before the music list opens, so files from an earlier
                // pick are gone; the chosen music comes back to the activity under request code
                // 304.
                FileUtils.deleteFile(new File(PathUtils.getTempDir(this.activity)));
                this.activity.startActivityForResult(new Intent(this.activity, ListMusicActivity.class), 304);
                break;
            case 2:
                // Trim the chosen audio, then put it onto the background video.
                String[] replaceArgs = new String[10];
                replaceArgs[0] = "-i";
                replaceArgs[1] = PathUtils.getFilePath(this.activity, "trim_audio.mp4");
                replaceArgs[2] = "-i";
                // The delete button is hidden and the label is reset to "Replace music" before any
                // command is built.
                this.activity.deleteButton.setVisibility(View.GONE);
                this.activity.musicNameView.setText("Replace music");
                String audioSource = PathUtils.getVideoPath(this.activity);
                String trimmedAudio = PathUtils.getFilePath(this.activity, "trim_audio.mp4");
                String outputVideo = PathUtils.getFilePath(this.activity, "add_audio.mp4");
                // The trim length is durationMs in milliseconds turned into seconds, so 15500
                // gives "-t 15.5". Splitting on spaces breaks any path that contains a space into
                // separate arguments.
                String[] trimArgs = CommandBuilder.concat("-ss 0:0:0 -i ", audioSource, " -t ")
                        .append(MagicState.durationMs / 1000.0F)
                        .append(" -c copy ")
                        .append(trimmedAudio)
                        .toString()
                        .split(" ");
                ArrayList commands = new ArrayList();
                commands.add(trimArgs);
                // The second input is the template's default audio, looked up by
                // MagicState.templateName.
                replaceArgs[3] = PathUtils.getDefaultAudio(this.activity, MagicState.templateName);
                replaceArgs[4] = "-codec";
                replaceArgs[5] = "copy";
                replaceArgs[6] = "-shortest";
                replaceArgs[7] = "-s";
                // The output size comes from the template, so a width of 720 and a height of 1280
                // give "720x1280".
                replaceArgs[8] = MagicState.templateWidth + "x" + MagicState.templateHeight;
                replaceArgs[9] = outputVideo;
                // The trim command goes into the list first, so trim_audio.mp4 is written before
                // the second command reads it as its first input.
                commands.add(replaceArgs);
                // The progress dialog is shown only while the activity is not finishing, so no
                // window is added to an activity on its way out.
                if (!this.activity.isFinishing()) {
                    DialogUtils.createProgressDialog(this.activity, "Creating..").show();
                }
                this.activity.runCommands(commands, 0, outputVideo);
                break;
            case 3:
                Intent intent = new Intent(this.activity, GalleryActivity_CutOut.class);
                // limit_number tells the gallery how many photos to allow, taken from
                // MagicState.totalCount; the picked photos return under request code 256.
                intent.putExtra("limit_number", MagicState.totalCount);
                this.activity.startActivityForResult(intent, 256);
                break;
            case 4:
                intent = new Intent(this.activity, GalleryActivity_CutOut.class);
                intent.putExtra("limit_number", MagicState.totalCount);
                this.activity.startActivityForResult(intent, 256);
                break;
            default:
                // With no photos picked, only a toast is shown. When saveOpened is true,
                // nothing happens. pendingAction must be set before showAndRun so it is in place
                // when it runs.
                if (MagicState.photoPaths.size() == 0) {
                    Toast.makeText(this.activity, "Please select photos", Toast.LENGTH_SHORT).show();
                } else if (!this.activity.saveOpened) {
                    DialogUtils.pendingAction = new MakingAction(this, 11);
                    DialogUtils.showAndRun(this.activity);
                }
        }

    }
}
