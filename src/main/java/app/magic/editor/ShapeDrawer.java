/*
 * Runs a multi-step FFmpeg job one command at a time. Each callback instance holds the index of
 * the command after the one it watches, and apply either passes that index back to the owning
 * activity's runner through runNext, or, at the end of the chain or on failure, closes the
 * progress dialog and hands the output to the screen chosen by kind. Both methods cast activity by
 * kind, so a mismatched activity throws ClassCastException. Any kind other than 3 to 7 is treated
 * as MainFaceActivity.
 */
package app.magic.editor;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.ListMusicActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivityType5;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut_Midle;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainFaceActivity;

import java.util.ArrayList;

import app.editor.listeners2.MediaCompletionListener;
import app.editor.listeners2.MediaPreparedListener;
import dialogs.DialogUtils;

/**
 * FFmpeg callback of a command chain. On success the command at nextIndex runs next; after the
 * last one the output is used: case 3 returns the trimmed music to the caller of
 * ListMusicActivity, cases 4 to 8 loop the muxed preview in the editor's TextureView (4
 * MainActivity, 5 MainActivityType5, 6 MainActivity_CutOut, 7 MainActivity_CutOut_Midle, 8
 * MainFaceActivity). A failed command ends the chain with a toast.
 */
public final class ShapeDrawer implements ExecuteCallback {
    public final Activity activity;
    /**
     * Index of the command to start next; once it reaches commands.size() the chain is complete.
     */
    public final int nextIndex;
    public final ArrayList commands;
    public final String outputPath;
    /**
     * Selects both the runner used in runNext and how the finished output is used in apply.
     */
    public final int kind;

    public ShapeDrawer(Activity activity, int nextIndex, ArrayList commands, String outputPath, int kind) {
        this.activity = activity;
        this.nextIndex = nextIndex;
        this.commands = commands;
        this.outputPath = outputPath;
        this.kind = kind;
    }

    @Override
    public final void apply(long executionId, int returnCode) {
        // Continue only on return code 0. For example, with three commands, a callback holding
        // nextIndex 2 starts the third, while one holding 3 falls through to the finishing steps.
        if (returnCode == 0 && nextIndex < commands.size()) {
            runNext();
            return;
        }
        // Dismissed before the finishing check, so the dialog is closed even when the activity is
        // going away.
        DialogUtils.dismissProgress();
        // A finishing activity gets neither a toast nor a result.
        if (activity.isFinishing()) {
            return;
        }
        if (returnCode != 0) {
            Toast.makeText(activity, "Can't create video", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (kind) {
            case 3: {
                ListMusicActivity listMusicActivity = (ListMusicActivity) activity;
                Intent intent = new Intent();
                intent.putExtra("new_music", outputPath);
                intent.putExtra("name_music", listMusicActivity.musicName);
                listMusicActivity.setResult(Activity.RESULT_OK, intent);
                listMusicActivity.finish();
                return;
            }
            case 4: {
                // Stored before the null checks below, so the shared video path is updated even
                // when the preview is not set up.
                MagicState.videoPath = outputPath;
                MainActivity mainActivity = (MainActivity) activity;
                // MainActivity has no player method of its own: the looping preview is set up here
                // the way the other editors do it.
                if (mainActivity.previewSurface == null || mainActivity.mediaPlayer == null) {
                    return;
                }
                // The player is reset and then prepared synchronously on the thread that delivers
                // this callback. An exception from any step is caught and ignored, so the player
                // stays in whatever state it had reached.
                try {
                    mainActivity.playing = false;
                    MediaPlayer player = mainActivity.mediaPlayer;
                    player.reset();
                    player.setSurface(mainActivity.previewSurface);
                    player.setDataSource(outputPath);
                    player.prepare();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setLooping(true);
                    player.setOnCompletionListener(new MediaCompletionListener(mainActivity, 0));
                    player.setOnPreparedListener(new MediaPreparedListener(mainActivity, 0));
                } catch (Exception e) {
                    e.getMessage();
                }
                return;
            }
            case 5:
                MagicState.videoPath = outputPath;
                ((MainActivityType5) activity).prepareMediaPlayer(outputPath);
                return;
            case 6:
                MagicState.videoPath = outputPath;
                ((MainActivity_CutOut) activity).prepareMediaPlayer(outputPath);
                return;
            case 7:
                MagicState.videoPath = outputPath;
                ((MainActivity_CutOut_Midle) activity).prepareMediaPlayer(outputPath);
                return;
            default:
                // Reached for kind 8 and for any other value not matched above.
                MagicState.videoPath = outputPath;
                ((MainFaceActivity) activity).prepareMediaPlayer(outputPath);
                return;
        }
    }

    /** Hands the next command of the chain to the activity's own runner. */
    private void runNext() {
        // Every runner gets the same list, the next index and the same output path, so the output
        // location stays fixed across the whole chain.
        switch (kind) {
            case 3:
                ((ListMusicActivity) activity).runFfmpeg(commands, nextIndex, outputPath);
                return;
            case 4:
                ((MainActivity) activity).runCommandList(commands, nextIndex, outputPath);
                return;
            case 5:
                ((MainActivityType5) activity).runFfmpegCommands(commands, nextIndex, outputPath);
                return;
            case 6:
                ((MainActivity_CutOut) activity).runCommands(commands, nextIndex, outputPath);
                return;
            case 7:
                ((MainActivity_CutOut_Midle) activity).runCommands(commands, nextIndex, outputPath);
                return;
            default:
                ((MainFaceActivity) activity).runCommands(commands, nextIndex, outputPath);
                return;
        }
    }
}
