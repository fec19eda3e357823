package actions;

import android.app.Activity;
import android.content.Intent;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainFaceActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoder;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoderFace;

import app.editor.listeners2.CutOutClickListener;
import app.editor.listeners2.FaceClickListener;
import app.editor.listeners2.MainActivityClickListener;
import app.magic.editor.MagicState;

/**
 * The editors' "making" action, run by DialogUtils.proceed once the interstitial is closed (or failed to
 * load): the editor's double-tap guard is set (its onResume clears it) and the save screen opens
 * to encode the preview video. Cases: 10 MainActivity, 11 MainActivity_CutOut, 12 MainFaceActivity.
 */
public final class MakingAction implements Runnable {
    public final Object listener;
    public final int kind;

    public MakingAction(Object listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10: {
                MainActivity activity = ((MainActivityClickListener) listener).activity;
                activity.saveOpened = true;
                openSaveScreen(activity);
                return;
            }
            case 11: {
                MainActivity_CutOut activity = ((CutOutClickListener) listener).activity;
                activity.saveOpened = true;
                openSaveScreen(activity);
                return;
            }
            case 12: {
                MainFaceActivity activity = ((FaceClickListener) listener).activity;
                activity.saveOpened = true;
                Intent intent = new Intent(activity, SaveActivityMediaEncoderFace.class);
                intent.putExtra("KEY_LINK_VIDEO", MagicState.videoPath);
                intent.putExtra("encode", true);
                activity.startActivity(intent);
                return;
            }
            default:
                return;
        }
    }

    /** Opens the save screen to encode the editor's preview video. */
    static void openSaveScreen(Activity activity) {
        Intent intent = new Intent(activity, SaveActivityMediaEncoder.class);
        intent.putExtra("KEY_LINK_VIDEO", MagicState.videoPath);
        intent.putExtra("encode", true);
        activity.startActivity(intent);
    }
}
