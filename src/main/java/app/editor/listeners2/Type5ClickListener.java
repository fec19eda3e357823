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
                String path_audio = PathUtils.getFilePath(activity, "trim_audio.mp4");
                String str_add_audio = PathUtils.getFilePath(activity, "add_audio.mp4");
                // Unlike MainActivity, the source is video_background.mp4 in the folder for
                // sourceLink. progressCount is in milliseconds, e.g. 8500 gives "-t 8.5".
                String str3 = "-ss 0:0:0 -i " + PathUtils.templateDir(activity, activity.sourceLink) + "/video_background.mp4 -t " + (MagicState.progressCount / 1000.0f) + " -c copy " + path_audio;
                // Split on single spaces, so paths with spaces would turn into extra arguments.
                String[] split = str3.split(" ");
                ArrayList arrayList = new ArrayList();
                // The commands run in list order, and the second one reads trim_audio.mp4 written
                // by the first.
                arrayList.add(split);

                // Second command: copy the streams of the trimmed clip and the music. -shortest
                // stops at the shorter input, and -s is selectedIndex x selectedOffset, e.g.
                // "720x1280".
                String[] temp_frame_name = new String[10];
                temp_frame_name[0] = "-i";
                temp_frame_name[1] = path_audio;
                temp_frame_name[2] = "-i";
                temp_frame_name[3] = PathUtils.getDefaultAudio(activity, MagicState.searchText);
                temp_frame_name[4] = "-codec";
                temp_frame_name[5] = "copy";
                temp_frame_name[6] = "-shortest";
                temp_frame_name[7] = "-s";
                StringBuilder sb2 = new StringBuilder();
                sb2.append(MagicState.selectedIndex);
                sb2.append("x");
                sb2.append(MagicState.selectedOffset);
                temp_frame_name[8] = sb2.toString();
                temp_frame_name[9] = str_add_audio;
                arrayList.add(temp_frame_name);

                // The dialog is shown only while the activity is not finishing. Adding a window to
                // a finishing activity can throw.
                if (!this.activity.isFinishing()) {
                    DialogUtils.createProgressDialog(this.activity, "Creating..").show();
                }

                this.activity.runFfmpegCommands(arrayList, 0, str_add_audio);
                return;
            case 3:
                Intent intent2 = new Intent(activity, GalleryActivity.class);
                intent2.putExtra("limit_number", MagicState.totalCount);
                activity.startActivityForResult(intent2, 256);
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
                if (MagicState.selectedList.size() == 0) {
                    Toast.makeText(this.activity, "Please select photos", 0).show();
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
