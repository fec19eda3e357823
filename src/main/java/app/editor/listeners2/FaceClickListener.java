/*
 * Click handler for the face editor, with the action code fixed at construction picking what a tap
 * does. Codes 0 and 1 open the face gallery under request code 256, capped at
 * MagicState.totalCount. Code 2 checks that every photo slot holds a picked image before starting
 * the save flow, and any other code closes the screen. The photo list and counts are shared
 * through MagicState static fields.
 */
package app.editor.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivityFace;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainFaceActivity;

import paths.PathUtils;
import dialogs.DialogUtils;
import actions.MakingAction;
import app.magic.editor.MagicState;

public final class FaceClickListener implements View.OnClickListener {
    public final int action;
    public final MainFaceActivity activity;

    public FaceClickListener(MainFaceActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (this.action) {
            case 0:
                intent = new Intent(this.activity, GalleryActivityFace.class);
                intent.putExtra("limit_number", MagicState.totalCount);
                this.activity.startActivityForResult(intent, 256);
                break;
            case 1:
                intent = new Intent(this.activity, GalleryActivityFace.class);
                intent.putExtra("limit_number", MagicState.totalCount);
                this.activity.startActivityForResult(intent, 256);
                break;
            case 2:
                // An empty list gets the same toast as a list that still holds an unfilled slot.
                if (MagicState.photoPaths.size() == 0) {
                    Toast.makeText(this.activity, "Please select photos", Toast.LENGTH_SHORT).show();
                } else {
                    // The placeholder face image still being in the list means not every photo was picked.
                    for (int index = 0; index < MagicState.photoPaths.size(); ++index) {
                        // Every entry is compared with sampleDir plus "/face.png", and the first
                        // match returns, so the save step below is reached only when no slot holds
                        // that path.
                        if (MagicState.photoPaths.get(index).equals(PathUtils.sampleDir(this.activity) + "/face.png")) {
                            Toast.makeText(this.activity, "Please select photos", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Nothing runs while saveOpened is true. pendingAction is set to code 12
                    // before showAndRun so it is ready when the dialog runs it.
                    if (!this.activity.saveOpened) {
                        DialogUtils.pendingAction = new MakingAction(this, 12);
                        DialogUtils.showAndRun(this.activity);
                    }
                }
                break;
            default:
                // Any code other than 0, 1 and 2 closes the activity.
                this.activity.finish();
        }

    }
}
