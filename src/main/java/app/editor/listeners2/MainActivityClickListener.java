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
                String str = PathUtils.getVideoPath(activity);
                String path_audio = PathUtils.getFilePath(activity, "trim_audio.mp4");
                String str_add_audio = PathUtils.getFilePath(activity, "add_audio.mp4");
                // First command: copy the video from 0:0:0 for progressCount/1000 seconds without
                // re-encoding. For example, 15000 gives "-t 15.0".
                String str3 = CommandBuilder.concat("-ss 0:0:0 -i ", str, " -t ").append(MagicState.progressCount / 1000.0f).append(" -c copy ").append(path_audio).toString();
                // The command is split on single spaces. Paths with spaces would turn into extra
                // arguments.
                String[] split = str3.split(" ");
                ArrayList arrayList = new ArrayList();
                // The commands run in list order, and the second one reads trim_audio.mp4 written
                // by the first.
                arrayList.add(split);

                // Second command: copy the streams of the trimmed clip and the chosen music.
                // -shortest ends the output with the shorter input, and -s is built as
                // selectedIndex x selectedOffset, e.g. 720 and 1280 give "720x1280".
                String[] strArr = new String[10];
                strArr[0] = "-i";
                strArr[1] = path_audio;
                strArr[2] = "-i";
                strArr[3] = PathUtils.getDefaultAudio(activity, MagicState.searchText);
                strArr[4] = "-codec";
                strArr[5] = "copy";
                strArr[6] = "-shortest";
                strArr[7] = "-s";
                StringBuilder sb2 = new StringBuilder();
                sb2.append(MagicState.selectedIndex);
                sb2.append("x");
                sb2.append(MagicState.selectedOffset);
                strArr[8] = sb2.toString();
                String SOUND_DEEZER = str_add_audio;
                strArr[9] = SOUND_DEEZER;
                arrayList.add(strArr);
                // The dialog is shown only while the activity is not finishing. Adding a window to
                // a finishing activity can throw.
                if (!this.activity.isFinishing()) {
                    DialogUtils.createProgressDialog(this.activity, "Creating..").show();
                }

                this.activity.runCommandList(arrayList, 0, SOUND_DEEZER);
                return;
            case 3:
                Intent intent2 = new Intent(this.activity, GalleryActivity.class);
                intent2.putExtra("limit_number", MagicState.totalCount);
                this.activity.startActivityForResult(intent2, 256);
                return;
            // Same as action 3: the gallery opens with totalCount as its limit, and the result
            // comes back under request code 256.
            case 4:
                Intent intent = new Intent(this.activity, GalleryActivity.class);
                intent.putExtra("limit_number", MagicState.totalCount);
                this.activity.startActivityForResult(intent, 256);
                return;
            default:
                // The default branch needs at least one selected photo. While updateSuppressed is
                // set, the click does nothing.
                if (MagicState.selectedList.size() == 0) {
                    Toast.makeText(this.activity, "Please select photos", 0).show();
                    return;
                } else if (!this.activity.resumeHandled) {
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
